package oracle.opatch;

import java.io.IOException;

import srvm.RemoteNodes;

/**
 * Runs commands on the remote nodes of a cluster through the remote-execution service.
 */
public class Rac
{
    /**
     * Runs one command on one node and prints its output. A failure to run it, or a non-zero
     * exit code, throws a RuntimeException with the exit code and the output.
     */
    public static void srvmRunRemoteCommand(String node, String cmd) throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("Rac::srvmRunRemoteCommand() on node ");
        buff.append(node);
        buff.append(": ");
        buff.append(cmd);
        OLogger.debug(buff);

        RemoteNodes.Result ret = null;
        try
        {
            ret = RemoteNodes.runCommand(node, cmd);
        }
        catch (IOException e)
        {
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }

        String output = ret.getOutput();
        if (output.endsWith("\n"))
        {
            output = output.substring(0, output.length() - 1);
        }
        if (!output.equals(""))
        {
            OLogger.println(output);
        }
        if (ret.getExitCode() != 0)
        {
            buff = new StringBuffer("The command \"");
            buff.append(cmd);
            buff.append("\" on node \"");
            buff.append(node);
            buff.append("\" exited with code ");
            buff.append(ret.getExitCode());
            buff.append(": ");
            buff.append(output);
            throw new RuntimeException(buff.toString());
        }
    }
}
