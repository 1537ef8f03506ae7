package oracle.opatch.opatchutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

import oracle.opatch.OLogger;
import oracle.opatch.OPatchEnv;

/**
 * This class processes the utility options "lsinvrac", "lsfiles" and "lsinvfiles".
 */
public class LsSession
{
    /*
     * For each patch under ORACLE_HOME/.patch_storage that has a rac dir: its ID, its mode and
     * the files in that dir.
     */
    protected static void lsinvrac(String oracleHomePath) throws RuntimeException
    {
        String[] patches = listDir(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath));
        for (int i = 0; i < patches.length; i++)
        {
            String racDir = OPatchEnv.getPatchStorageRacDirectoryPath(oracleHomePath, patches[i]);
            if (!new File(racDir).isDirectory())
                continue;

            OLogger.println("Patch \"" + patches[i] + "\":");
            OLogger.println("  mode: " + readText(OPatchEnv.getPatchStorageRacModeFile(racDir)));
            OLogger.println("  files in \"" + racDir + "\":");
            printFiles(new File(racDir), "");
        }
    }

    /*
     * For each patch under ORACLE_HOME/.patch_storage: the files saved in it.
     */
    protected static void lsfiles(String oracleHomePath) throws RuntimeException
    {
        String patchStorage = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
        String[] patches = listDir(patchStorage);
        for (int i = 0; i < patches.length; i++)
        {
            File patch = new File(patchStorage, patches[i]);
            if (!patch.isDirectory())
                continue;

            OLogger.println("Patch \"" + patches[i] + "\":");
            printFiles(patch, "");
        }
    }

    /*
     * For each patch under ORACLE_HOME/inventory/oneoffs: the files of its file map.
     */
    protected static void lsinvfiles(String oracleHomePath) throws RuntimeException
    {
        String oneoffs = new File(OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, "")).getPath();
        String[] patches = listDir(oneoffs);
        for (int i = 0; i < patches.length; i++)
        {
            File filemap = new File(OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patches[i]));
            if (!filemap.isDirectory())
                continue;

            OLogger.println("Patch \"" + patches[i] + "\":");
            printFiles(filemap, "");
        }
    }

    /*
     * The sorted names in the dir; a missing dir throws a RuntimeException naming it.
     */
    private static String[] listDir(String dir) throws RuntimeException
    {
        String[] names = new File(dir).list();
        if (names == null)
        {
            throw new RuntimeException("\"" + dir + "\" does not exist or is not a directory.");
        }
        Arrays.sort(names);
        return names;
    }

    /*
     * Prints every file under the dir, as a path relative to it.
     */
    private static void printFiles(File dir, String prefix)
    {
        String[] names = listDir(dir.getPath());
        for (int i = 0; i < names.length; i++)
        {
            File f = new File(dir, names[i]);
            if (f.isDirectory())
                printFiles(f, prefix + names[i] + File.separator);
            else
                OLogger.println("    " + prefix + names[i]);
        }
    }

    private static String readText(String file)
    {
        try
        {
            BufferedReader br = new BufferedReader(new FileReader(file));
            StringBuffer buff = new StringBuffer();
            String line = null;
            while ((line = br.readLine()) != null)
            {
                if (buff.length() > 0)
                    buff.append(" ");
                buff.append(line.trim());
            }
            br.close();
            return buff.toString();
        }
        catch (IOException e)
        {
            return "n/a";
        }
    }
}
