package oracle.opatch;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The RAC list files that a patch keeps under .patch_storage/<ID>/rac, one entry a line.
 */
public class RacFileCreator
{
    private static final String ORACLE_HOME_VARIABLE = "%ORACLE_HOME%";

    /** files to copy to the remote nodes */
    public static String getFPFinalName()
    {
        return "copy_files.txt";
    }

    /** directories to copy to the remote nodes */
    public static String getDPFinalName()
    {
        return "copy_dirs.txt";
    }

    /** files to remove on the remote nodes */
    public static String getFRFinalName()
    {
        return "remove_files.txt";
    }

    /** directories to remove on the remote nodes */
    public static String getDRFinalName()
    {
        return "remove_dirs.txt";
    }

    /** make commands to run on the remote nodes */
    public static String getMPFinalName()
    {
        return "make_cmds.txt";
    }

    /**
     * Writes a copy of the listed file with each %ORACLE_HOME% replaced by the Oracle Home path,
     * and returns the path of the copy.
     */
    public static String getInstantiatedFile(String listedFileHolder) throws IOException
    {
        String oracleHomePath = OPatchEnv.getOracleHome();
        File listed = new File(listedFileHolder);
        File instantiated = File.createTempFile(listed.getName() + ".", null);
        instantiated.deleteOnExit();

        BufferedReader br = new BufferedReader(new FileReader(listed));
        BufferedWriter bw = new BufferedWriter(new FileWriter(instantiated));
        String line = null;
        while ((line = br.readLine()) != null)
        {
            bw.write(line.replace(ORACLE_HOME_VARIABLE, oracleHomePath));
            bw.write("\n");
        }
        bw.close();
        br.close();

        StringBuffer buff = new StringBuffer("RacFileCreator::getInstantiatedFile() wrote ");
        buff.append(instantiated.getPath());
        OLogger.debug(buff);
        return instantiated.getPath();
    }
}
