package oracle.opatch.opatchutil;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.opatch.OLogger;
import org.xml.sax.SAXException;

/**
 * This class processes the utility option "loadxml".
 */
public class XmlValidator
{
    /*
     * Asks for an XML file and parses it. A file that cannot be parsed throws a
     * RuntimeException carrying the parser's message.
     */
    protected static void validateXMLFile(String oracleHomePath) throws RuntimeException
    {
        try
        {
            String xmlFile = OUSessionHelper.getXMLFileLocation();
            OLogger.println("Loading the XML file \"" + xmlFile + "\"...");
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(xmlFile));
        }
        catch (IOException | SAXException | ParserConfigurationException e)
        {
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }
}
