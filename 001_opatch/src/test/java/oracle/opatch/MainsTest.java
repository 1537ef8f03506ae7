/*
 * Starts mains of the project in child JVMs through OPatchRun and checks their exit codes and
 * merged output. The private main helper builds the java command on the test class path, appends
 * JVM options and a class name, and runs it with ORACLE_HOME removed and empty stdin. The Locker
 * tests set oracle.installer.invPtrLoc to a pointer file in the temporary folder, so each run sees
 * only the inventory and home made for it. The last test goes through OPatchRun.opatch and checks
 * the exit code and classpath message of the util napply command.
 */
package oracle.opatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The classes' own self-check mains, and the start without its parts.
 */
public class MainsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Arguments go after the class path, so JVM options such as -D must come before the class
     * name; a null dir runs the child in the current working directory.
     */
    private OPatchRun main(File dir, String... args) throws Exception
    {
        List<String> command = OPatchRun.javaCommand();
        command.addAll(java.util.Arrays.asList(args));
        return OPatchRun.exec(dir, null, "", command);
    }

    @Test
    public void loggerAndEnvMainsPrintThemselves() throws Exception
    {
        OPatchRun run = main(null, "oracle.opatch.OLogger");
        assertEquals(run.toString(), 0, run.exitCode);
        // The expected text spans a line break, so the logger's main must print its own name and
        // then its state line, in that order.
        assertTrue(run.output, run.output.contains("OLogger::main()\n[OLogger:  debug= false, logLevel= 800"));

        run = main(null, "oracle.opatch.OPatchEnv");
        assertEquals(run.toString(), 0, run.exitCode);
        assertTrue(run.output, run.output.contains("[OPatchEnv: OracleHome=\"C:\\Oracle\""));
        assertTrue(run.output, run.output.contains("Patch ID with OPack timestamp=0118482_06_03_04_11_30"));
    }

    @Test
    public void lockerMainLocksAndReleasesItsHome() throws Exception
    {
        File dir = tmp.getRoot();
        // On a system whose separator is '/', File keeps this backslashed name as a single
        // directory name under dir, and the assertions expect the Locker main, started in dir, to
        // use it as its home.
        File home = new File(dir, "C:\\oracle\\product\\10.1.0\\Db_1");
        home.mkdirs();
        File inventory = tmp.newFolder("inventory");
        OPatchRun.write(new File(dir, "oraInst.loc"), "inventory_loc=" + inventory + "\n");

        // The -D option precedes the class name so it reaches the child JVM as a system property
        // and not as a program argument.
        OPatchRun run = main(dir, "-Doracle.installer.invPtrLoc=" + dir + "/oraInst.loc",
                             "oracle.opatch.Locker");
        assertEquals(run.toString(), 0, run.exitCode);
        assertFalse(run.output, run.output.contains("got an error"));
        // After a good run, patch_free is present and patch_locked is absent, and the inventory
        // dir must still be empty.
        assertTrue(new File(home, ".patch_storage/patch_free").isFile());
        assertFalse(new File(home, ".patch_storage/patch_locked").exists());
        assertEquals(0, inventory.list().length);
    }

    @Test
    public void lockerMainReportsAMissingInventory() throws Exception
    {
        File dir = tmp.getRoot();
        OPatchRun run = main(dir, "-Doracle.installer.invPtrLoc=" + dir + "/none.loc",
                             "oracle.opatch.Locker");
        // The main handles the failure itself: the exit code stays 0, and only the message is
        // printed, with no exception trace.
        assertEquals(run.toString(), 0, run.exitCode);
        assertTrue(run.output, run.output.startsWith(
            "Locker::main() got an error: OPatch failed to locate the Central Inventory."));
        assertFalse(run.output, run.output.contains("Exception"));
    }

    @Test
    public void startWithoutThePartFailsToFindItsSession() throws Exception
    {
        OPatchRun run = OPatchRun.opatch("", "util", "napply", "-oh", tmp.getRoot().getPath());
        // The run must end with exit code 43 and the classpath message.
        assertEquals(run.toString(), 43, run.exitCode);
        assertTrue(run.output, run.output.contains(
            "OPatch cannot find the Java class for OPatchSession based on the current classpath."));
    }
}
