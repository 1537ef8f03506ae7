/*
 * Runs the interactive run-any-command and remote-make options. Each reads answers from the
 * console through OUSessionHelper, then hands node names, a command or a listed-commands file to
 * Rac or RacSrvm. An IOException raised while prompting becomes a RuntimeException with the same
 * message and stack trace, so OUSession only has to catch unchecked exceptions. runLocalMake only
 * logs.
 */
package oracle.opatch.opatchutil;

import java.io.IOException;

import oracle.opatch.OLogger;
import oracle.opatch.Rac;
import oracle.opatch.RacFileCreator;
import oracle.opatch.RacSrvm;

/**
 * This class processes the utility options "runanycommand", "runlocalmake" and "runremotemake".
 */
public class MakeSession
{

    /*
     * Prompts for a node and a command, then runs the command on that node
     * after the user confirms.
     */
    protected static void runAnyCommand(String oracleHomePath) throws RuntimeException
    {
        try
        {
            OLogger.println("Invoking a command on a node.");
            String prompt = "Please enter the name of the node.";
            String node = OUSessionHelper.promptAndRead(prompt);
            prompt = "Please enter the command to be run on node \""+node+"\"";
            String cmd = OUSessionHelper.promptAndRead(prompt);
            prompt = "The command \""+cmd+"\" will be run on "
                     + "the node \""+node+"\".  Are you ready? [y|n]";
            // Only y or yes, in any case, goes on; any other answer, or end of input, aborts with
            // "User aborted."
            boolean yes = OUSessionHelper.promptForYesNo(prompt);
            if (!yes)
                throw new RuntimeException("User aborted.");
            // Node and command are passed exactly as read; empty text, or a null from end of
            // input, is not rejected here.
            Rac.srvmRunRemoteCommand(node, cmd);
        }
        catch (IOException e)
        {
            RuntimeException re = new RuntimeException(e.getMessage());
            // The cause is not attached, so copying the stack trace keeps the trace pointing at
            // the failed read.
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
        catch (RuntimeException e)
        {
            // Rethrown unchanged, including the abort above, so it is not wrapped a second time.
            throw e;
        }
    }

    protected static void runLocalMake(String oracleHomePath)
                                           throws RuntimeException
    {
        OLogger.println("MakeSession::runLocalMake()");
    }

    protected static void runRemoteMake(String oracleHomePath)
                                            throws RuntimeException 
    {
        OLogger.println("MakeSession::runRemoteMake()");
        try
        {
            OLogger.println("This option will invoke remote make commands "
                               + "on a given set of nodes.");
            String[] nodes = OUSessionHelper.readNodes();
            // readNodes returns an empty array when no node was entered or the final list was not
            // confirmed with y; both cases stop here.
            if (nodes == null || nodes.length == 0) 
            {
                StringBuffer buff = 
                    new StringBuffer("There are no nodes to update.  ");
                buff.append(OUSessionHelper.REMOTE_NODES_NOT_MODIFIED);
                throw new RuntimeException(buff.toString());
            }

            String mpFile = RacFileCreator.getMPFinalName();

            // The returned path is known to exist, to be a plain file and to be readable;
            // otherwise an IOException naming the path ends the option.
            String listedFileHolder = OUSessionHelper.promptForListedFileHolderLocation(mpFile);
            String finalFile = RacFileCreator.getInstantiatedFile(listedFileHolder);

            OLogger.println("Invoking listed make commands in \""
                             +listedFileHolder+"\" on remote nodes...");

            RacSrvm.runAnyCmdOnNodes(oracleHomePath, nodes, listedFileHolder, "opatch", finalFile);
        }
        catch (IOException e)
        {
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }
}
