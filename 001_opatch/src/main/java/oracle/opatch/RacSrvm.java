package oracle.opatch;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import srvm.RemoteNodes;

/**
 * Runs the entries of a RAC list file on remote nodes: make commands, and copies or removals of
 * the listed files and directories.
 */
public class RacSrvm
{
    public static final int COPY_FILES = 0;
    public static final int COPY_DIRS = 1;
    public static final int REMOVE_FILES = 2;
    public static final int REMOVE_DIRS = 3;
    public static final int RUN_COMMANDS = 4;

    // indexed by the kinds above: a failure on one node, and the nodes that failed at the end
    private static final String[] NODE_FAILURE_KEYS =
        { "OUI-67187", "OUI-67188", "OUI-67189", "OUI-67190", "OUI-67186" };
    private static final String[] FAILED_NODES_KEYS =
        { "OUI-67191", "OUI-67192", "OUI-67193", "OUI-67194", "OUI-67195" };

    /**
     * Runs each command of finalFile, the instantiated copy of listedFileHolder, on every node.
     */
    public static void runAnyCmdOnNodes(String oracleHomePath, String[] nodes,
            String listedFileHolder, String caller, String finalFile)
    throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("RacSrvm::runAnyCmdOnNodes() for ");
        buff.append(caller);
        buff.append(" on ");
        buff.append(oracleHomePath);
        OLogger.debug(buff);

        runListOnNodes(nodes, listedFileHolder, finalFile, RUN_COMMANDS);
    }

    /**
     * Does the work of the given kind for each non-blank line of finalFile on every node. A
     * failure is reported and the rest go on; at the end, if any failed, it throws naming the
     * nodes that failed.
     */
    public static void runListOnNodes(String[] nodes, String listedFileHolder, String finalFile,
            int kind)
    throws RuntimeException
    {
        ArrayList failedNodes = new ArrayList();
        try
        {
            BufferedReader br = new BufferedReader(new FileReader(finalFile));
            String line = null;
            int lineNumber = 0;
            while ((line = br.readLine()) != null)
            {
                lineNumber++;
                String entry = line.trim();
                if (entry.equals(""))
                    continue;

                for (int i = 0; i < nodes.length; i++)
                {
                    OLogger.println("Node \"" + nodes[i] + "\": " + entry);
                    try
                    {
                        if (kind == RUN_COMMANDS)
                            Rac.srvmRunRemoteCommand(nodes[i], entry);
                        else if (kind == COPY_FILES || kind == COPY_DIRS)
                            RemoteNodes.copy(nodes[i], entry);
                        else
                            RemoteNodes.remove(nodes[i], entry);
                    }
                    catch (Exception e)
                    {
                        if (kind == RUN_COMMANDS)
                            OLogger.error(NODE_FAILURE_KEYS[kind], new Object[] { entry, nodes[i],
                                listedFileHolder, e.getMessage(), String.valueOf(lineNumber) });
                        else
                            OLogger.error(NODE_FAILURE_KEYS[kind],
                                new Object[] { nodes[i], e.getMessage() });

                        if (!failedNodes.contains(nodes[i]))
                            failedNodes.add(nodes[i]);
                    }
                }
            }
            br.close();
        }
        catch (IOException e)
        {
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }

        if (failedNodes.size() > 0)
        {
            throw new RuntimeException(OLogger.getString(FAILED_NODES_KEYS[kind],
                new Object[] { failedNodes.toString() }));
        }
    }
}
