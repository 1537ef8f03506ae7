package oracle.opatch.opatchutil;

import java.io.IOException;

import oracle.opatch.OLogger;
import oracle.opatch.OPatchEnv;
import oracle.opatch.RacFileCreator;
import oracle.opatch.RacSrvm;

/**
 * This class processes the utility options that copy listed files and dirs to remote nodes.
 * RemoveOnNodes and UpdateRemoteNodes run their lists through it too.
 */
public class CopyToNodes
{
    protected static void copyListedFiles(String oracleHomePath) throws RuntimeException
    {
        runListedFile(RacFileCreator.getFPFinalName(), RacSrvm.COPY_FILES);
    }

    protected static void copyListedFilesTest(String oracleHomePath) throws RuntimeException
    {
        runGivenPath("Please enter the complete path of the file to copy to the remote nodes:",
                     true, RacSrvm.COPY_FILES);
    }

    protected static void copyListedDirs(String oracleHomePath) throws RuntimeException
    {
        runListedFile(RacFileCreator.getDPFinalName(), RacSrvm.COPY_DIRS);
    }

    protected static void copyListedDirsTest(String oracleHomePath) throws RuntimeException
    {
        runGivenPath("Please enter the complete path of the dir to copy to the remote nodes:",
                     true, RacSrvm.COPY_DIRS);
    }

    /*
     * Reads the nodes; none, or a rejected list, stops here as runRemoteMake does.
     */
    static String[] readNodes() throws IOException
    {
        String[] nodes = OUSessionHelper.readNodes();
        if (nodes == null || nodes.length == 0)
        {
            StringBuffer buff = new StringBuffer("There are no nodes to update.  ");
            buff.append(OUSessionHelper.REMOTE_NODES_NOT_MODIFIED);
            throw new RuntimeException(buff.toString());
        }
        return nodes;
    }

    /*
     * Runs the instantiated copy of the listed file on the nodes.
     */
    static void runOnNodes(String[] nodes, String listedFileHolder, int kind) throws IOException
    {
        String finalFile = RacFileCreator.getInstantiatedFile(listedFileHolder);
        OLogger.println("Processing the entries of \"" + listedFileHolder + "\" on remote nodes...");
        RacSrvm.runListOnNodes(nodes, listedFileHolder, finalFile, kind);
    }

    /*
     * Asks for the nodes and for the location of the list file of the given final name, then
     * runs it on the nodes.
     */
    static void runListedFile(String finalName, int kind) throws RuntimeException
    {
        try
        {
            String[] nodes = readNodes();
            String listedFileHolder = OUSessionHelper.promptForListedFileHolderLocation(finalName);
            runOnNodes(nodes, listedFileHolder, kind);
        }
        catch (IOException e)
        {
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }

    /*
     * Asks for the nodes and for one path, then runs the one-line list made of it on the nodes.
     */
    static void runGivenPath(String question, boolean checkForExistence, int kind)
    throws RuntimeException
    {
        try
        {
            String[] nodes = readNodes();
            OUSessionHelper.FilePrompt prompt =
                OUSessionHelper.askGivenQuestionThenCreateTempFileHolder(question,
                    checkForExistence, OPatchEnv.getTmpDir(), OUSessionHelper.UTIL_TMP_FILE);
            String fileHolder = prompt.getFileHolder();
            RacSrvm.runListOnNodes(nodes, fileHolder, fileHolder, kind);
        }
        catch (IOException e)
        {
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }
}
