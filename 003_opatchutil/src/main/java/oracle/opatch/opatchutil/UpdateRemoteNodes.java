/*
 * Runs each RAC list file found in the patch's RAC dir on the remote nodes, pairing each of the
 * five final names with a RacSrvm kind. The nodes are read first through CopyToNodes.readNodes,
 * which throws if there are none. The RAC location is read next, and CopyToNodes.runOnNodes is
 * called for each list that exists as a file, in array order.
 */
package oracle.opatch.opatchutil;

import java.io.File;
import java.io.IOException;

import oracle.opatch.RacFileCreator;
import oracle.opatch.RacSrvm;

/**
 * This class processes the utility option "updateremotenodes": every known RAC list file of a
 * patch is run on the remote nodes.
 */
public class UpdateRemoteNodes
{
    protected static void process(String oracleHomePath) throws RuntimeException
    {
        String[] names = { RacFileCreator.getFPFinalName(), RacFileCreator.getDPFinalName(),
                           RacFileCreator.getFRFinalName(), RacFileCreator.getDRFinalName(),
                           RacFileCreator.getMPFinalName() };
        // kinds[i] must stay at the same index as names[i]; reordering one array without the other
        // would run a list as the wrong kind.
        int[] kinds = { RacSrvm.COPY_FILES, RacSrvm.COPY_DIRS,
                        RacSrvm.REMOVE_FILES, RacSrvm.REMOVE_DIRS, RacSrvm.RUN_COMMANDS };
        try
        {
            String[] nodes = CopyToNodes.readNodes();
            String racDir = OUSessionHelper.readRacLocation(oracleHomePath);
            boolean found = false;
            for (int i = 0; i < names.length; i++)
            {
                File listed = new File(racDir, names[i]);
                if (listed.isFile())
                {
                    found = true;
                    CopyToNodes.runOnNodes(nodes, listed.getPath(), kinds[i]);
                }
            }
            // If none of the five lists exists, the option fails with a message naming the dir
            // instead of ending quietly.
            if (!found)
            {
                StringBuffer buff = new StringBuffer("No known RAC file is under \"");
                buff.append(racDir);
                buff.append("\".  ");
                buff.append(OUSessionHelper.REMOTE_NODES_NOT_MODIFIED);
                throw new RuntimeException(buff.toString());
            }
        }
        catch (IOException e)
        {
            // An IOException is rethrown as an unchecked exception with the same message and stack
            // trace, since process declares only RuntimeException.
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }
}
