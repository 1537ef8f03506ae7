/*
 * Handles the four remove options by passing a removal list's final name to
 * CopyToNodes.runListedFile, or a question to CopyToNodes.runGivenPath, together with the matching
 * RacSrvm kind. The list variants ask for the location of a list file; the Test variants build a
 * one-line list from a path typed in.
 */
package oracle.opatch.opatchutil;

import oracle.opatch.RacFileCreator;
import oracle.opatch.RacSrvm;

/**
 * This class processes the utility options that remove listed files and dirs on remote nodes.
 */
public class RemoveOnNodes
{
    protected static void removeListedFiles(String oracleHomePath) throws RuntimeException
    {
        CopyToNodes.runListedFile(RacFileCreator.getFRFinalName(), RacSrvm.REMOVE_FILES);
    }

    protected static void removeListedFilesTest(String oracleHomePath) throws RuntimeException
    {
        // Passes false for checkForExistence, where the copy prompts in CopyToNodes pass true.
        CopyToNodes.runGivenPath("Please enter the complete path of the file to remove on the remote nodes:",
                                 false, RacSrvm.REMOVE_FILES);
    }

    protected static void removeListedDirs(String oracleHomePath) throws RuntimeException
    {
        CopyToNodes.runListedFile(RacFileCreator.getDRFinalName(), RacSrvm.REMOVE_DIRS);
    }

    protected static void removeListedDirsTest(String oracleHomePath) throws RuntimeException
    {
        CopyToNodes.runGivenPath("Please enter the complete path of the dir to remove on the remote nodes:",
                                 false, RacSrvm.REMOVE_DIRS);
    }
}
