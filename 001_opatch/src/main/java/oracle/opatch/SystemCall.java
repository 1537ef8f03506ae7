/*
 * Runs one external command to completion and packs its exit code and merged output into an
 * ExecReturn; a command that cannot be started, or a wait that is interrupted, yields exit code -1
 * with the error message as its output rather than an exception.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Runs a system command and keeps what it gave back.
 */
public class SystemCall
{
    public static class ExecReturn
    {
        private int exitCode;
        private String normalMessage;

        ExecReturn(int exitCode, String normalMessage)
        {
            this.exitCode = exitCode;
            this.normalMessage = normalMessage;
        }

        /**
         * Only exit code 0 counts as success; -1 is also what runtimeExec keeps when the process
         * did not start.
         */
        public boolean isOK()
        {
            return exitCode == 0;
        }

        /**
         * Standard output and standard error together, in the order written.
         */
        public String getNormalMessage()
        {
            return normalMessage;
        }

        public String toString()
        {
            StringBuffer buff = new StringBuffer("[ExecReturn: exit code= ");
            buff.append(exitCode);
            buff.append(", output= \"");
            buff.append(normalMessage);
            buff.append("\"]");
            return buff.toString();
        }
    }

    /**
     * Runs the command line in systemCommand[0] in the directory runDir and waits for it to end.
     */
    protected static ExecReturn runtimeExec(String[] systemCommand, String runDir)
    {
        StringBuffer output = new StringBuffer();
        int exitCode = -1;
        try
        {
            ArrayList command = new ArrayList();
            // The line is split on whitespace with no quoting, so a path such as "/a b/c" becomes
            // two words; only systemCommand[0] is read.
            StringTokenizer tokenizer = new StringTokenizer(systemCommand[0]);
            while (tokenizer.hasMoreTokens())
            {
                command.add(tokenizer.nextToken());
            }
            ProcessBuilder pb = new ProcessBuilder(command);
            if (runDir != null)
            {
                pb.directory(new File(runDir));
            }
            // Merging standard error into standard output keeps their order and lets one reader
            // drain both, so the child cannot stall on a full error pipe.
            pb.redirectErrorStream(true);
            Process p = pb.start();
            // Closing the child's input gives it end of file at once, so a command that reads
            // input does not wait.
            p.getOutputStream().close();

            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = null;
            while ((line = br.readLine()) != null)
            {
                output.append(line);
                output.append("\n");
            }
            br.close();
            // Waiting comes after all output is read, since a child with a full output pipe would
            // not exit.
            exitCode = p.waitFor();
        }
        catch (IOException e)
        {
            output.append(e.getMessage());
        }
        catch (InterruptedException e)
        {
            output.append(e.getMessage());
        }
        return new ExecReturn(exitCode, output.toString());
    }
}
