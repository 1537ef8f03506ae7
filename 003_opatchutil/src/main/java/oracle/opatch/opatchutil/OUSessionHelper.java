/*
 * Gathers the console interaction of the utility sessions. Prompts go out through OLogger, and
 * every answer is read from one lazily created BufferedReader over System.in, so successive
 * prompts, even from different callers, consume input lines strictly in order. Most readers echo
 * the answer as "You entered", check it against the file system and report a rejection, including
 * end of input, with IOException. askGivenQuestionThenCreateTempFileHolder also stores the answer
 * in a temp file and returns it with its parent directory as a FilePrompt. readRacLocation ends
 * with a confirmation that must be y.
 */
package oracle.opatch.opatchutil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import oracle.opatch.OLogger;
import oracle.opatch.OPatchEnv;

/**
 * Console prompting helpers for the utility sessions.
 */
public class OUSessionHelper
{
    /**
     * Default temp file name used by the utility sessions
     */
    final static String UTIL_TMP_FILE = "opatch_rac.tmp";

    public final static String REMOTE_NODES_MODIFIED =
            "Remote nodes have been modified.";

    /**
     * MakeSession appends this text to its no-nodes error, telling the user that nothing was
     * changed remotely.
     */
    public final static String REMOTE_NODES_NOT_MODIFIED =
            "Remote nodes have not been modified.";

    /**
     * Shared by every method here; a second BufferedReader over System.in could lose lines this
     * one has already read ahead into its buffer.
     */
    static BufferedReader stdin = null;

    public static BufferedReader getStdin()
    {
        // Created on first use; later calls return the same reader.
        if (stdin == null)
        {
            stdin = new BufferedReader
                                (new InputStreamReader(System.in));
        }
        return stdin;
    }

    /**
     * Result of askGivenQuestionThenCreateTempFileHolder: fileHolder is the temp file that now
     * holds the answer, and baseDir is the parent of the answered path. baseDir is null when the
     * answer has no parent part, such as "list.txt".
     */
    public static class FilePrompt
    {
        String fileHolder;
        String baseDir;

        public FilePrompt(String fileHolder, String baseDir)
        {
            this.fileHolder = fileHolder;
            this.baseDir = baseDir;
        }

        public String getFileHolder()
        {
            return fileHolder;
        }

        public String getBaseDir()
        {
            return baseDir;
        }
    }

    /**
     * Returns the next line without its line terminator, or null at end of input; nothing is
     * checked or echoed.
     */
    public static String promptAndRead(String prompt) throws IOException
    {
        try
        {
            BufferedReader stdin = getStdin();

            OLogger.println(prompt);

            String value = stdin.readLine();
            return value;
        }
        catch (IOException e)
        {
            throw e;
        }
    }

    public static boolean promptForYesNo(String prompt) throws IOException
    {
        try
        {
            BufferedReader stdin = getStdin();

            OLogger.println(prompt);

            String value = stdin.readLine();
            // The echo runs before the null check, so end of input is logged as You entered:
            // "null".
            OLogger.println("You entered: \""+value+"\".");
            // Case is folded first, so "Y" and "YES" count as yes; any other text, or end of
            // input, counts as no.
            if (value == null)
                return false;
            value = value.toLowerCase();
            if (value.equals("y") || value.equals("yes"))
                return true;
            return false;
        }
        catch (IOException e)
        {
            throw e;
        }
    }

     /**
     * Reads a list of nodes from standard input
     * @return an array of nodes to propagate patch to
     */
    public static String [] readNodes() throws IOException
    {
        // With input lines node1, y, (blank), y, node2, n, y the result is {node1, node2}. The
        // blank line is dropped but still triggers the continue question.
        BufferedReader stdin = getStdin();
        boolean done = false;

        try
        {
            ArrayList nodes = new ArrayList();
            OLogger.println("Enter the first node: ");
            // Loops until the answer is "n" in any case, or input ends; every other answer asks for
            // another node.
            while (!done)
            {
                String node = stdin.readLine();
                OLogger.println("You entered: \""+node+"\".");
                // Empty and null lines are skipped; duplicate names are kept.
                if (node != null && !node.equals(""))
                    nodes.add(node);
                OLogger.println("Do you want to continue with more nodes? [y|n]");
                String ans = stdin.readLine();
                OLogger.println("You entered: \""+ans+"\".");
                if (ans == null || ans.compareToIgnoreCase("n") == 0)
                    done = true;
                else
                    OLogger.println("Please enter the next node:");
            }
            // The ArrayList only ever receives Strings, so each cast below succeeds.
            int size = nodes.size();
            String[] list = new String[size];
            for (int i = 0; i < size; i++)
            {
                list[i] = (String)nodes.get(i);
            }
            OLogger.println("Nodes are: ");
            for (int i = 0; i < list.length; i++)
                OLogger.println("  " + list[i]);
            OLogger.println("Do you want to use the nodes above? [y|n]");
            String ans = stdin.readLine();
            OLogger.println("You entered: \""+ans+"\".");
            // Only y, in any case, accepts the list. Unlike promptForYesNo, "yes" or end of input
            // returns an empty array, which runRemoteMake treats as no nodes.
            if (ans != null && ans.compareToIgnoreCase("y") == 0)
            {
                return list;
            }
            else
            {
                return new String[0];
            }
        }
        catch (IOException e)
        {
            throw e;
        }
    }

    /**
     * Ask user to specify the location of the given file.
     * @return String  the path + file name entered by the user.
     */
    public static String promptForListedFileHolderLocation(
                                   String fileToSearch)
                                       throws IOException
    {
        // Checks run in the order existence, directory, readability; each logs its reason and
        // throws an IOException whose message is just the path. An existing directory such as /tmp
        // fails at the second check.
        try
        {
            BufferedReader stdin = getStdin();

            OLogger.println("Please enter the complete directory path and file "
                          + "name of the file called \""+fileToSearch+"\"");
            OLogger.println("(you need to specify both the directory and the file name)\n");

            String path = stdin.readLine();
            if (path == null)
                throw new IOException("End of input.");

            // A relative path is resolved against the process working directory, but the path is
            // returned as typed, not made absolute.
            File file = new File(path);

            OLogger.println("You entered: \""+path+"\".");

            if (!file.exists())
            {
                OLogger.println("Can not find your specified file \""
                                  + path+"\"");
                throw new IOException(path);
            }
            else if (file.isDirectory())
            {
                OLogger.println("You entered a directory \""
                                 + path+"\" without the file name.");
                OLogger.println("Please enter both directory path AND file name");
                throw new IOException(path);
            }
            else if (!file.canRead())
            {
                OLogger.println("Can not read your specified file \""
                                   + path+"\"");
                throw new IOException(path);
            }

            return path;
        }
        catch (IOException e)
        {
            throw e;
        }
    }

    /**
     * Creates an empty tmpDir/tmpFile, asks the question and writes the one-line answer into that
     * file. Returns the file path and the answer's parent directory. Throws IOException if tmpDir
     * is missing, an old file cannot be removed, the new one cannot be created or input ends.
     */
    public static FilePrompt askGivenQuestionThenCreateTempFileHolder
                            (String question, boolean checkForExistence,
                              String tmpDir, String tmpFile)
                                   throws IOException
    {
        BufferedReader stdin = getStdin();

        // Only the existence of tmpDir is tested here.
        File file = new File(tmpDir);
        if (!file.exists())
        {
            OLogger.println("Can not find temp dir \""+tmpDir+"\"");
            throw new IOException(tmpDir);
        }

        // With tmpDir /tmp and UTIL_TMP_FILE the holder is /tmp/opatch_rac.tmp; a tmpDir that
        // already ends in a separator gives a doubled one.
        StringBuffer tmpListedFilesHolder = new StringBuffer(tmpDir);

        tmpListedFilesHolder.append(File.separator);
        tmpListedFilesHolder.append(tmpFile);

        String fileHolder = tmpListedFilesHolder.toString();

        //
        // create an empty file called tmpDir/tmpFile
        //

        File tmpFileHolder = new File(fileHolder);

        boolean ok = true;
        if (tmpFileHolder.exists())
        {
            // An old holder is deleted first because createNewFile below returns false when the
            // file already exists.
            ok = tmpFileHolder.delete();
        }

        // Testing exists again also catches a delete that reported success but left the file in
        // place.
        if (!ok || tmpFileHolder.exists())
        {
            OLogger.println("Cannot clean up file \""+fileHolder+"\"");
            throw new IOException(fileHolder);
        }

        ok = tmpFileHolder.createNewFile();

        if (!ok || !tmpFileHolder.exists())
        {
            OLogger.println("Cannot create empty file \""+fileHolder+"\"");
            throw new IOException(fileHolder);
        }

        // From here on, any failure leaves the new empty holder file on disk.
        OLogger.println(question);

        try
        {
            String pPath = stdin.readLine();
            if (pPath == null)
                throw new IOException("End of input.");

            OLogger.println("You entered: \""+pPath+"\".");

            // write to the empty file
            if (checkForExistence)
            {
                File pFile = new File(pPath);

                if (pFile.exists())
                {
                    FileWriter fw = new FileWriter(tmpFileHolder);
                    BufferedWriter bw = new BufferedWriter(fw);
                    // The holder ends up with exactly one line: the answer followed by a newline.
                    bw.write(pPath);
                    bw.write("\n");
                    bw.close();
                    fw.close();

                    // For /u01/lists/files.txt the base directory is /u01/lists.
                    String baseDir = pFile.getParent();

                    FilePrompt fp = new FilePrompt(fileHolder, baseDir);

                    return fp;
                }
                else
                {
                    OLogger.println("File or directory \""+pPath+"\" does not exist");
                    throw new IOException(pPath);
                }
            }
            else
            {
                FileWriter fw = new FileWriter(tmpFileHolder);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(pPath);
                bw.write("\n");
                bw.close();
                fw.close();

                File pFile = new File(pPath);

                String baseDir = pFile.getParent();

                FilePrompt fp = new FilePrompt(fileHolder, baseDir);

                return fp;
            }
        }
        catch (IOException e)
        {
            throw e;
        }
    }

    /**
     * Reads the full path of the RAC sub-directory, requires it to be an existing directory, then
     * asks for a final confirmation. Only y, in any case, returns the path; n throws with an exit
     * message.
     */
    public static String readRacLocation(String oracleHomePath) throws IOException
    {
        BufferedReader stdin = getStdin();

        String rac = OPatchEnv.getRacSubdirName();

        StringBuffer buff = new StringBuffer("There is a sub-dir called \"");
        buff.append(rac);
        buff.append("\" under your ORACLE_HOME/");
        buff.append(OPatchEnv.getPatchStorageName());

        OLogger.println(buff.toString());

        buff = new StringBuffer("Please enter the complete path leading to the dir\"");
        buff.append(rac);
        buff.append("\" above.\nFor example: /path/oracle_db/");
        buff.append(OPatchEnv.getPatchStorageName());
        buff.append("/123_Apr_8_2002_11_04_38/");
        buff.append(rac);
        buff.append("\n\n");

        OLogger.println(buff.toString());

        String patchStorageRac = null; //will get full path
        try
        {
            patchStorageRac = stdin.readLine();
            if (patchStorageRac == null)
                throw new IOException("End of input.");

            OLogger.println("You entered: \""+patchStorageRac+"\".");

            File racLoc = new File(patchStorageRac);
            if (!racLoc.exists())
            {
                buff = new StringBuffer("\"");
                buff.append(patchStorageRac);
                buff.append("\" does not exist.  Please try again.");
                throw new IOException(buff.toString());
            }
            else if (!racLoc.isDirectory())
            {
                buff = new StringBuffer("\"");
                buff.append(patchStorageRac);
                buff.append("\" is not a directory.  Please try again.");
                throw new IOException(buff.toString());
            }

            buff = new StringBuffer(" \nLooking for known files under \"");
            buff.append(patchStorageRac);
            buff.append("\"...\n");

            // Logged at debug level only; this method does not list or check the directory's
            // contents.
            OLogger.debug(buff);

            OLogger.println("\nOPatch is about to modify files/dirs on remote nodes.  Are you ready? [y|n]");

            // At end of input this is null, which falls through to the "Unknown answer.  Exit."
            // branch because equalsIgnoreCase(null) is false.
            String finalAns = stdin.readLine();

            OLogger.println("You entered: \""+finalAns+"\".");
            //we have a final answer.  which is it?  Y or N or else?
            if ("y".equalsIgnoreCase(finalAns))
            {
                return patchStorageRac;
            }
            else if ("n".equalsIgnoreCase(finalAns))
            {
                String msg = "\nExit on user request.";
                throw new IOException(msg);
            }
            else
            {
                String msg = "Unknown answer.  Exit.";
                throw new IOException(msg);
            }
        }
        catch (IOException e)
        {
            throw e;
        }
    }

    public static String getXMLFileLocation() throws IOException
    {
        OLogger.println("Please enter the complete path to the XML file to load:");
        OLogger.println("(enter both the dir. path and the file name)\"\n");

        BufferedReader stdin = getStdin();

        String loc = "";
        try
        {
            // There is no null check here: at end of input loc becomes null and is echoed as
            // "null", and new File(null) then throws NullPointerException instead of IOException.
            loc = stdin.readLine();

            OLogger.println("You entered: \""+loc+"\".");
        }
        catch (IOException e)
        {
            throw e;
        }

        File f = new File(loc);
        // A readable directory also passes this test, unlike promptForListedFileHolderLocation,
        // which requires a file.
        if (f.exists() && f.canRead())
        {
            return loc;
        }
        else
        {
            StringBuffer buff = new StringBuffer("\"");
            buff.append(loc);
            buff.append("\" does not exist or not readable.");
            IOException e = new IOException(buff.toString());
            throw e;
        }
    }


    /**
     * Empty body, so running this class directly does nothing.
     */
    public static void main(String[] args)
    {

    }
}
