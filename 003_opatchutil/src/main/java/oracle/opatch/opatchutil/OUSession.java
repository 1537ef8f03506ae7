/*
 * Maps utility options and arguments to static methods: option methods take the ORACLE_HOME path,
 * argument methods the raw argument text. Each option method calls one helper and logs a done line
 * when it returns. On a RuntimeException it logs the message and a failure line, then rethrows the
 * same object so the caller still decides how to stop. These methods declare no checked
 * exceptions, so helpers such as MakeSession must wrap their IOExceptions before they get here.
 */
package oracle.opatch.opatchutil;

import oracle.opatch.OLogger;
import oracle.opatch.OPatchSDK;

/**
 * Entry points for the OPatch utility options.  Each option delegates to the
 * matching helper class, logs the outcome and rethrows any failure.
 */
public class OUSession
{
    /**
     * Prints with System.out rather than OLogger, so this line bypasses the logger.
     */
    public static void defaultOption(String oracleHomePath)
    {
        System.out.println("OUSession::defaultMethod(), oh = "+oracleHomePath);
    }

    public static void defaultArgument(String arg)
    {
        System.out.println("OUSession::defaultArgument(), arg = "+arg);
    }
    /**
     * Never throws on a version mismatch; it only logs the requirement and then a pass or fail
     * line. With required version R and installed version V, the output reads "This OPatch
     * requires OUI version R." and then "This ORACLE_HOME (<path>) has OUI version V installed."
     */
    public static void checkouiversion(String oracleHomePath) throws RuntimeException
    {
        // Both values come from OPatchSDK calls without arguments, so oracleHomePath only appears
        // in the message and does not choose what is checked here.
        boolean ok = OPatchSDK.isOUICompatible();
        String ver = OPatchSDK.getOUIVersion();
        StringBuffer buff = new StringBuffer("This OPatch requires OUI version ");
        buff.append(OPatchSDK.REQUIRED_OUI_VERSION);
        buff.append(".\n");
        buff.append("This ORACLE_HOME (");
        buff.append(oracleHomePath);
        buff.append(") has OUI version ");
        buff.append(ver);
        buff.append(" installed.");

        OLogger.println(buff.toString());
        if (ok)
        {
            OLogger.println("OUI version requirement passed.");
        }
        else
        {
            OLogger.println("OUI version requirement not passed.");
        }

    }

    /**
     * XmlValidator receives the home path rather than an XML file path; "XML file is OK." is
     * logged only if it returns normally.
     */
    public static void loadxml(String oracleHomePath) throws RuntimeException 
    {
        try
        {
            XmlValidator.validateXMLFile(oracleHomePath);
            OLogger.println("XML file is OK.");
        }
        catch (RuntimeException e)
        {
            // The exception's own message is logged before the generic failure line, so the reason
            // comes first in the log.
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession failed to check the XML file. ");
            throw e;
        }
    }

    /**
     * lsinvrac, lsfiles and lsinvfiles differ only in the LsSession call and the done text.
     */
    public static void lsinvrac(String oracleHomePath)
    {
        try
        {
            LsSession.lsinvrac(oracleHomePath);
            OLogger.println("lsinvrac done.");
        }
        catch (RuntimeException e)
        {
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession failed. ");
            throw e;
        }
    }

    public static void lsfiles(String oracleHomePath)
    {
        try
        {
            LsSession.lsfiles(oracleHomePath);
            OLogger.println("lsfiles done.");
        }
        catch (RuntimeException e)
        {
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession failed. ");
            throw e;
        }
    }

    public static void lsinvfiles(String oracleHomePath)
    {
        try
        {
            LsSession.lsinvfiles(oracleHomePath);
            OLogger.println("lsinvfiles done.");
        }
        catch (RuntimeException e)
        {
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession failed. ");
            throw e;
        }
    }

    public static void napply(String oracleHomePath)
    {

        try
        {
            // NApply.process only logs its name, so this path always ends with "nApply done."
            NApply.process(oracleHomePath);
            OLogger.println("nApply done.");
        }
        catch (RuntimeException e)
        {
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession faileds.");
            throw e;
        }
    }

    public static void nrollback(String oracleHomePath)
    {
        try
        {
            // NRollback.process only logs its name, so "nRollback done." always follows.
            NRollback.process(oracleHomePath);
            OLogger.println("nRollback done.");
        }
        catch (RuntimeException e)
        {
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession failed.");
            throw e;
        }
    }

    public static void runlocalmake(String oracleHomePath)
    {
        try
        {
            // runLocalMake only logs, so "runLocalMake done." is printed even though nothing ran.
            MakeSession.runLocalMake(oracleHomePath);
            OLogger.println("runLocalMake done.");
        }
        catch (RuntimeException e)
        {
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession failed.");
            throw e;
        }
    }

    public static void runremotemake(String oracleHomePath)
    {
        try
        {
            // Failures here include an empty or unconfirmed node list and a rejected file path,
            // each arriving as a RuntimeException with its own message.
            MakeSession.runRemoteMake(oracleHomePath);
            OLogger.println("runRemoteMake done.");
        }
        catch (RuntimeException e)
        {
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession failed.");
            throw e;
        }
    }

    public static void runanycommand(String oracleHomePath)
    {
        try
        {
            // A user who declines at the confirmation prompt gets "User aborted." followed by the
            // failure line.
            MakeSession.runAnyCommand(oracleHomePath);
            OLogger.println("runAnyCommand done.");
        }
        catch (RuntimeException e)
        {
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession failed.");
            throw e;
        }
    }

    /**
     * The test and real copy variants log the same success text, so the log alone does not show
     * which one ran.
     */
    public static void copylistedfilestest(String oracleHomePath) throws RuntimeException
    {
        try
        {
            CopyToNodes.copyListedFilesTest(oracleHomePath);
            OLogger.println("Files copied to remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession failed to copy files to remote nodes. ");
            throw e;
        }
    }

    public static void copylistedfiles(String oracleHomePath) throws RuntimeException 
    {
        try
        {
            CopyToNodes.copyListedFiles(oracleHomePath);
            OLogger.println("Files copied to remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession failed to copy files to remote nodes. ");
            throw e;
        }
    }

    public static void copylisteddirstest(String oracleHomePath) throws RuntimeException 
    {
        try
        {
            CopyToNodes.copyListedDirsTest(oracleHomePath);
            OLogger.println("Dirs copied to remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession failed to copy dirs to remote nodes. ");
            throw e;
        }
    }

    public static void copylisteddirs(String oracleHomePath) throws RuntimeException
    {
        try
        {
            CopyToNodes.copyListedDirs(oracleHomePath);
            OLogger.println("Dirs copied to remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession failed to copy dirs to remote nodes. ");
            throw e;
        }
    }

    /**
     * As with copying, the test and real removal variants log identical success text.
     */
    public static void removelistedfilestest(String oracleHomePath) throws RuntimeException
    {
        try
        {
            RemoveOnNodes.removeListedFilesTest(oracleHomePath);
            OLogger.println("Files removed on remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession failed to remove files on remote nodes. ");
            throw e;
        }
    }

    public static void removelistedfiles(String oracleHomePath) throws RuntimeException 
    {
        try
        {
            RemoveOnNodes.removeListedFiles(oracleHomePath);
            OLogger.println("Files removed on remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession failed to remove files on remote nodes. ");
            throw e;
        }
    }

    public static void removelisteddirstest(String oracleHomePath) throws RuntimeException
    {
        try
        {
            RemoveOnNodes.removeListedDirsTest(oracleHomePath);
            OLogger.println("Dirs removed on remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession failed to remove dirs on remote nodes. ");
            throw e;
        }
    }

    public static void removelisteddirs(String oracleHomePath) throws RuntimeException 
    {
        try
        {
            RemoveOnNodes.removeListedDirs(oracleHomePath);
            OLogger.println("Dirs removed on remote nodes.");
        }
        catch (RuntimeException e)
        {
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession failed to remove dirs on remote nodes. ");
            throw e;
        }
    }

    public static void updateremotenodes(String oracleHomePath) throws RuntimeException 
    {
        try
        {
            // UpdateRemoteNodes.process receives only the home path; its failure text speaks of
            // propagating RAC files to remote nodes.
            UpdateRemoteNodes.process(oracleHomePath);
            OLogger.println("updateRemoteNodes done.");
        }
        catch (RuntimeException e)
        {
            OLogger.println(e.getMessage());
            OLogger.println("UtilitySession failed to propagate all RAC files to remote nodes. ");
            throw e;
        }
    }

    // argument handlers that only echo their value
    public static void fp(String arg){ OLogger.println("OUSession::fp(): "+arg);}
    public static void dp(String arg){ OLogger.println("OUSession::dp(): "+arg);}
    public static void fr(String arg){ OLogger.println("OUSession::fr(): "+arg);}
    public static void dr(String arg){ OLogger.println("OUSession::dr(): "+arg);}
    public static void mp(String arg){ OLogger.println("OUSession::mp(): "+arg);}

    /**
     * Echoes the value as text; nothing here converts it to a boolean, although CmdLineOptions
     * lists it under BooleanArguments.
     */
    public static void delay_link(String arg){ OLogger.println("OUSession::delay_link(): "+arg);}

    /**
     * Empty body, so running this class directly does nothing.
     */
    public static void main(String[] args)
    {
    }
}
