/*
 * Checks OPatchEnv against a scratch Oracle Home in the temporary folder. The restore test lays
 * out .patch_storage/<id>/backup and files, has createRestoreFile write restore.sh, and runs it
 * with sh twice: without ORACLE_HOME it must refuse and leave the home as it was, and with
 * ORACLE_HOME it must copy the backup over the home and remove the files dir. The fuser test
 * reruns this class's own main in a child JVM under unshare. The jar test sets the home and the
 * JDK location on OPatchEnv's static state, so its three checks depend on the order shown.
 */
package oracle.opatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * OPatchEnv's work on the Oracle Home: restore script, fuser check, jar command.
 */
public class OPatchEnvTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void restoreScriptCopiesBackupOverHome() throws Exception
    {
        File home = tmp.newFolder("home");
        File storage = new File(home, ".patch_storage/123_id");
        OPatchRun.write(new File(home, "lib/a.txt"), "patched");
        OPatchRun.write(new File(storage, "backup/lib/a.txt"), "original");
        OPatchRun.write(new File(storage, "backup/b.txt"), "original");
        OPatchRun.write(new File(storage, "files/lib/a.txt"), "patched");

        // The script goes into the storage dir of the given patch ID, which is where the next line
        // expects restore.sh.
        OPatchEnv.createRestoreFile(home.getPath(), "123_id");
        List<String> sh = Arrays.asList("sh", new File(storage, "restore.sh").getPath(), "-silent");

        // With oracleHome null, exec removes ORACLE_HOME from the child's environment, so the
        // script must exit 1 without touching lib/a.txt.
        OPatchRun run = OPatchRun.exec(home, null, "", sh);
        assertEquals(run.toString(), 1, run.exitCode);
        assertTrue(run.output, run.output.contains("Oracle Home is not set."));
        assertEquals("patched", read(new File(home, "lib/a.txt")));

        run = OPatchRun.exec(home, home.getPath(), "", sh);
        assertEquals(run.toString(), 0, run.exitCode);
        assertTrue(run.output, run.output.contains("Restore succeeded."));
        assertEquals("original", read(new File(home, "lib/a.txt")));
        assertEquals("original", read(new File(home, "b.txt")));
        assertFalse(new File(storage, "files").exists());
    }

    private static String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** Holds args[0] open and prints which of args fuserVerifyFiles finds in use. */
    public static void main(String[] args) throws Exception
    {
        // The stream stays open until fuserVerifyFiles returns, so args[0] is in use during the
        // check while the other paths, including one that does not exist, are not.
        FileInputStream held = new FileInputStream(args[0]);
        System.out.println("in use: " + Arrays.asList(OPatchEnv.fuserVerifyFiles(args)));
        held.close();
    }

    @Test
    public void fuserFindsOnlyTheFilesHeldOpen() throws Exception
    {
        File held = tmp.newFile("held.txt");
        File free = tmp.newFile("free.txt");
        String missing = new File(tmp.getRoot(), "missing.txt").getPath();
        // in a PID namespace of its own, fuser can read every process it sees
        List<String> command = OPatchRun.javaCommand();
        // Inserting at index 0 makes unshare the program and the whole java command its arguments.
        command.addAll(0, Arrays.asList("unshare", "--pid", "--fork", "--mount-proc"));
        command.addAll(Arrays.asList("oracle.opatch.OPatchEnvTest", held.getPath(), free.getPath(), missing));

        OPatchRun run = OPatchRun.exec(null, null, "", command);
        assertEquals(run.toString(), 0, run.exitCode);
        // Only held.txt may be listed; free.txt and the missing path must not appear.
        assertTrue(run.output, run.output.contains("in use: [" + held.getPath() + "]"));
    }

    @Test
    public void jarCommandComesFromJdkOptionThenHomeJdkThenPath() throws Exception
    {
        File home = tmp.newFolder("home");
        OPatchEnv.setCmdOracleHome(home.getPath());

        // With no jdk under the home and no JDK location set, the command comes from PATH: a full
        // path to jar followed by the option.
        String onPath = OPatchEnv.getJarCommand_ExtractOption();
        assertTrue(onPath, onPath.endsWith(File.separator + "jar -xf "));
        // Cutting the five characters of " -xf " from the end leaves the jar path itself, which
        // must be an existing file.
        assertTrue(onPath, new File(onPath.substring(0, onPath.length() - 5)).isFile());

        // An empty file at home/jdk/bin/jar is enough for the home's JDK to be chosen over PATH.
        OPatchRun.write(new File(home, "jdk/bin/jar"), "");
        assertEquals(home + "/jdk/bin/jar -uf ", OPatchEnv.getJarCommand_UpdateOption());

        File jdk = tmp.newFolder("jdk");
        OPatchRun.write(new File(jdk, "bin/jar"), "");
        // A JDK location set on OPatchEnv is chosen over the one in the home.
        OPatchEnv.setJdkLoc(jdk.getPath());
        assertEquals(jdk + "/bin/jar -xf ", OPatchEnv.getJarCommand_ExtractOption());
    }
}
