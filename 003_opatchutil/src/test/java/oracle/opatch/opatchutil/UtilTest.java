/*
 * Runs the OPatch util options as a child Java process against a fresh home in a temporary folder,
 * feeding the answers on standard input and checking the exit code, the output text and the files
 * left on disk. Every test goes through util, which builds the command, runs it and checks that
 * the home is unlocked afterwards; assertSays and onNode then read the results. The remote nodes
 * n1 and n2 are folders under the nodes folder passed as srvm.nodes.dir, so a path P on node N is
 * found at nodes/N/P. The @Before method rebuilds the home and the nodes for each test, so no
 * files carry over between tests.
 */
package oracle.opatch.opatchutil;

import static oracle.opatch.OPatchRun.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import oracle.opatch.OPatchRun;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The util options, started as ./opatch starts them, with the answers on standard input and
 * the nodes n1 and n2 as folders of the remote-execution stand-in.
 */
public class UtilTest
{
    /**
     * Answers read in turn: node n1, y to add another node, node n2, n for no more, then y to
     * accept the list; callers append the next answer, usually a path, after it.
     */
    private static final String TWO_NODES = "n1\ny\nn2\nn\ny\n";

    /**
     * Gives each test its own root folder, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File home;
    /**
     * Each subfolder is a reachable node; a node name without a folder, such as n3, is
     * unreachable.
     */
    private File nodes;

    @Before
    public void makeHomeAndNodes() throws Exception
    {
        home = OPatchRun.makeHome(tmp.getRoot());
        nodes = tmp.newFolder("nodes");
        // Only n1 and n2 are created, which is what makes n3 fail in
        // anUnreachableNodeFailsWhileTheOthersAreDone.
        new File(nodes, "n1").mkdir();
        new File(nodes, "n2").mkdir();
    }

    private OPatchRun util(String input, String... args) throws Exception
    {
        List<String> command = OPatchRun.javaCommand();
        // The -D property must come before the main class so the JVM takes it as a system
        // property; anything after oracle.opatch.OPatch is an argument to the program.
        command.addAll(Arrays.asList("-Dsrvm.nodes.dir=" + nodes, "oracle.opatch.OPatch", "util"));
        command.addAll(Arrays.asList(args));
        // -oh is appended after the option's own arguments, so every session works on this test's
        // home.
        command.addAll(Arrays.asList("-oh", home.getPath()));
        OPatchRun run = OPatchRun.exec(null, null, input, command);
        // every util session frees the home's lock
        assertFalse(new File(home, ".patch_storage/patch_locked").exists());
        return run;
    }

    private static void assertSays(OPatchRun run, String... texts)
    {
        // Each text may appear anywhere in the output; the run's toString is the failure message,
        // so the exit code and output show up in the report.
        for (String text : texts)
            assertTrue(run.toString(), run.output.contains(text));
    }

    /** The file at path on the node. */
    private File onNode(String node, String path)
    {
        // File(parent, child) joins even an absolute child under the parent, so onNode("n1", home
        // + "/lib/a.so") with home /t/home gives nodes/n1/t/home/lib/a.so.
        return new File(new File(nodes, node), path);
    }

    @Test
    public void checkouiversionComparesWithTheRequiredVersion() throws Exception
    {
        OPatchRun run = util("", "checkouiversion");
        assertEquals(run.toString(), 0, run.exitCode);
        assertSays(run, "This OPatch requires OUI version 10.2.\nThis ORACLE_HOME (" + home
                   + ") has OUI version 10.2.0.1.0 installed.", "OUI version requirement passed.");
        // After the session the lock has been released as a patch_free file.
        assertTrue(new File(home, ".patch_storage/patch_free").isFile());
    }

    @Test
    public void loadxmlParsesTheGivenFile() throws Exception
    {
        File good = tmp.newFile("good.xml");
        write(good, "<a><b/></a>");
        // The path followed by a newline answers the session's prompt for the file to check.
        OPatchRun run = util(good + "\n", "loadxml");
        assertEquals(run.toString(), 0, run.exitCode);
        assertSays(run, "XML file is OK.");

        File broken = tmp.newFile("broken.xml");
        // The <b> element is never closed, so parsing fails with the end-tag message.
        write(broken, "<a><b></a>");
        run = util(broken + "\n", "loadxml");
        assertNotEquals(run.toString(), 0, run.exitCode);
        assertSays(run, "must be terminated by the matching end-tag",
                   "UtilitySession failed to check the XML file.");
    }

    @Test
    public void lsOptionsListPatchStorageAndInventory() throws Exception
    {
        // Only 111_a has a rac folder, so lsinvrac reports 111_a alone; its files are expected in
        // name order, copy_files.txt before mode.txt.
        write(new File(home, ".patch_storage/111_a/rac/mode.txt"), "cluster\n");
        write(new File(home, ".patch_storage/111_a/rac/copy_files.txt"), "x\n");
        write(new File(home, ".patch_storage/222_b/backup/lib/x.so"), "x");
        // lsinvfiles lists inventory/oneoffs, giving each file relative to its patch folder.
        write(new File(home, "inventory/oneoffs/111/files/lib/a.o"), "");
        write(new File(home, "inventory/oneoffs/222/files/b.o"), "");

        OPatchRun run = util("", "lsinvrac");
        assertSays(run, "Patch \"111_a\":\n  mode: cluster\n  files in \"" + home
                   + "/.patch_storage/111_a/rac\":\n    copy_files.txt\n    mode.txt\nlsinvrac done.");
        assertFalse(run.output, run.output.contains("222_b"));

        run = util("", "lsfiles");
        assertSays(run, "Patch \"111_a\":\n    rac/copy_files.txt\n    rac/mode.txt\n"
                   + "Patch \"222_b\":\n    backup/lib/x.so\nlsfiles done.");

        run = util("", "lsinvfiles");
        assertEquals(run.toString(), 0, run.exitCode);
        assertSays(run, "Patch \"111\":\n    files/lib/a.o\nPatch \"222\":\n    files/b.o\nlsinvfiles done.");
    }

    @Test
    public void lsOptionsFailOnAMissingFolder() throws Exception
    {
        // The fresh home has neither .patch_storage nor inventory/oneoffs, so both listings fail.
        OPatchRun run = util("", "lsfiles", "-no_inventory");
        assertNotEquals(run.toString(), 0, run.exitCode);
        assertSays(run, "\"" + home + "/.patch_storage\" does not exist", "UtilitySession failed.");

        run = util("", "lsinvfiles");
        assertNotEquals(run.toString(), 0, run.exitCode);
        assertSays(run, "\"" + home + "/inventory/oneoffs\" does not exist");
    }

    @Test
    public void localOptionsAndArgumentsRunTheirHandlers() throws Exception
    {
        OPatchRun run = util("", "napply");
        assertSays(run, "NApply::process()\nnApply done.");
        run = util("", "nrollback");
        assertSays(run, "NRollback::process()\nnRollback done.");
        run = util("", "runlocalmake");
        assertSays(run, "MakeSession::runLocalMake()\nrunLocalMake done.");

        // Each flag's value is echoed by its own handler, and the bare value after -patchfile
        // arrives as the default argument.
        run = util("", "runcommand", "-fp", "1", "-dp", "2", "-fr", "3", "-dr", "4", "-mp", "5",
                   "-delay_link", "-patchfile", "p");
        assertEquals(run.toString(), 0, run.exitCode);
        assertSays(run, "OUSession::fp(): 1\nOUSession::dp(): 2\nOUSession::fr(): 3\n"
                   + "OUSession::dr(): 4\nOUSession::mp(): 5\nOUSession::delay_link(): true\n"
                   + "OUSession::defaultArgument(), arg = p\nOUSession::defaultMethod(), oh = " + home);
    }

    @Test
    public void runanycommandRunsOnTheNodeOnlyWhenConfirmed() throws Exception
    {
        // The node file "ran" is created only if patch_locked exists while the command runs, so
        // its presence shows the home was locked; the command runs in the node's folder, so ran
        // lands at nodes/n1/ran.
        String command = "test -f " + home + "/.patch_storage/patch_locked && touch ran";
        // Answers: node n1, the command, then n to decline running it.
        OPatchRun run = util("n1\n" + command + "\nn\n", "runanycommand");
        assertNotEquals(run.toString(), 0, run.exitCode);
        assertSays(run, "User aborted.");
        assertFalse(onNode("n1", "ran").exists());

        // the home stays locked while the command runs
        run = util("n1\n" + command + "\ny\n", "runanycommand");
        assertEquals(run.toString(), 0, run.exitCode);
        assertSays(run, "runAnyCommand done.");
        assertTrue(onNode("n1", "ran").exists());
        // Once the command has run, the lock is released as patch_free.
        assertTrue(new File(home, ".patch_storage/patch_free").isFile());
    }

    @Test
    public void runremotemakeRunsEveryCommandOnEveryNodeAndReportsFailures() throws Exception
    {
        File list = new File(tmp.getRoot(), "make_cmds.txt");
        write(list, "false\n\necho %ORACLE_HOME% > ran\n");
        OPatchRun run = util(TWO_NODES + list + "\n", "runremotemake");

        assertEquals(run.toString(), 186, run.exitCode);
        // %ORACLE_HOME% was replaced by the home path before the command ran, and echo adds the
        // trailing newline.
        assertEquals(home + "\n", new String(java.nio.file.Files.readAllBytes(onNode("n1", "ran").toPath())));
        assertTrue(onNode("n2", "ran").exists());
        assertSays(run, "ERROR for re-link on remote node 'n2':\nOPatch failed to invoke the command 'false'\n"
                   + "This command is from the file '" + list + "', line number '1'",
                   "OPatch failed to relink on remote node [n1, n2].", "UtilitySession failed.");
    }

    @Test
    public void listedFilesAndDirsAreCopiedThenRemoved() throws Exception
    {
        write(new File(home, "lib/a.so"), "A");
        write(new File(home, "lib/sub/b.so"), "B");
        File lists = tmp.newFolder("lists");
        // Each list names paths through %ORACLE_HOME%, expanded to the home path; copies land at
        // that same absolute path inside each node's folder.
        write(new File(lists, "copy_files.txt"), "%ORACLE_HOME%/lib/a.so\n");
        write(new File(lists, "copy_dirs.txt"), "%ORACLE_HOME%/lib/sub\n");
        write(new File(lists, "remove_files.txt"), "%ORACLE_HOME%/lib/a.so\n");
        write(new File(lists, "remove_dirs.txt"), "%ORACLE_HOME%/lib/sub\n");

        OPatchRun run = util(TWO_NODES + lists + "/copy_files.txt\n", "copylistedfiles");
        assertSays(run, "Files copied to remote nodes.");
        run = util(TWO_NODES + lists + "/copy_dirs.txt\n", "copylisteddirs");
        assertSays(run, "Dirs copied to remote nodes.");
        for (String node : new String[] { "n1", "n2" })
        {
            assertTrue(onNode(node, home + "/lib/a.so").isFile());
            assertTrue(onNode(node, home + "/lib/sub/b.so").isFile());
        }

        run = util(TWO_NODES + lists + "/remove_files.txt\n", "removelistedfiles");
        assertSays(run, "Files removed on remote nodes.");
        run = util(TWO_NODES + lists + "/remove_dirs.txt\n", "removelisteddirs");
        assertEquals(run.toString(), 0, run.exitCode);
        for (String node : new String[] { "n1", "n2" })
            assertEquals(0, onNode(node, home + "/lib").list().length);
    }

    @Test
    public void testVariantsCopyAndRemoveTheOneGivenPath() throws Exception
    {
        write(new File(home, "lib/a.so"), "A");
        write(new File(home, "lib/sub/b.so"), "B");

        // The test variants take the one path as the answer instead of a list file.
        OPatchRun run = util(TWO_NODES + home + "/lib/a.so\n", "copylistedfilestest");
        assertSays(run, "Files copied to remote nodes.");
        run = util(TWO_NODES + home + "/lib/sub\n", "copylisteddirstest");
        assertSays(run, "Dirs copied to remote nodes.");
        assertTrue(onNode("n2", home + "/lib/a.so").isFile());
        assertTrue(onNode("n2", home + "/lib/sub/b.so").isFile());

        run = util(TWO_NODES + home + "/lib/a.so\n", "removelistedfilestest");
        assertSays(run, "Files removed on remote nodes.");
        run = util(TWO_NODES + home + "/lib/sub\n", "removelisteddirstest");
        assertEquals(run.toString(), 0, run.exitCode);
        assertEquals(0, onNode("n1", home + "/lib").list().length);
        assertEquals(0, onNode("n2", home + "/lib").list().length);
    }

    @Test
    public void anUnreachableNodeFailsWhileTheOthersAreDone() throws Exception
    {
        write(new File(home, "lib/a.so"), "A");
        // n3 has no folder and fails, yet n1 still receives the file; the run then exits with 187.
        OPatchRun run = util("n3\ny\nn1\nn\ny\n" + home + "/lib/a.so\n", "copylistedfilestest");

        assertEquals(run.toString(), 187, run.exitCode);
        assertTrue(onNode("n1", home + "/lib/a.so").isFile());
        assertSays(run, "OPatch failed to copy files to remote node n3.  Details: Node \"n3\" is unreachable",
                   "OPatch failed to copy files to remote node [n3].",
                   "UtilitySession failed to copy files to remote nodes.");
    }

    /**
     * The timeout makes the test fail rather than hang if a run keeps waiting for input, as in the
     * last case, where input ends early.
     */
    @Test(timeout = 60000)
    public void noNodesOrARejectedListModifyNothing() throws Exception
    {
        // An empty first node name leaves the node list empty.
        OPatchRun run = util("\nn\ny\n", "copylistedfiles");
        assertNotEquals(run.toString(), 0, run.exitCode);
        assertSays(run, "There are no nodes to update.  Remote nodes have not been modified.");

        // n1, then n for no more nodes, then n rejects the list, so nothing runs.
        run = util("n1\nn\nn\n", "runremotemake");
        assertNotEquals(run.toString(), 0, run.exitCode);
        assertSays(run, "There are no nodes to update.  Remote nodes have not been modified.");

        // input ends while the nodes are read
        run = util("n1\n", "runremotemake");
        assertNotEquals(run.toString(), 0, run.exitCode);
        assertSays(run, "There are no nodes to update.  Remote nodes have not been modified.");
    }

    @Test
    public void updateremotenodesRunsEveryListOfTheRacFolder() throws Exception
    {
        write(new File(home, "lib/a.so"), "A");
        write(new File(home, "lib/sub/b.so"), "B");
        for (String node : new String[] { "n1", "n2" })
        {
            // The remove lists need these to exist, because RemoteNodes.remove throws when the
            // path is missing on the node.
            write(onNode(node, home + "/old.so"), "");
            write(onNode(node, home + "/olddir/c.so"), "");
        }
        File rac = new File(home, ".patch_storage/111_a/rac");
        write(new File(rac, "copy_files.txt"), "%ORACLE_HOME%/lib/a.so\n");
        write(new File(rac, "copy_dirs.txt"), "%ORACLE_HOME%/lib/sub\n");
        write(new File(rac, "remove_files.txt"), "%ORACLE_HOME%/old.so\n");
        write(new File(rac, "remove_dirs.txt"), "%ORACLE_HOME%/olddir\n");
        // The leading dot makes the expanded path relative to the node folder where sh -c runs:
        // touch ./t/home/made creates nodes/N/t/home/made.
        write(new File(rac, "make_cmds.txt"), "touch .%ORACLE_HOME%/made\n");

        // The rac folder path answers the folder prompt, and the final y confirms.
        OPatchRun run = util(TWO_NODES + rac + "\ny\n", "updateremotenodes");
        assertEquals(run.toString(), 0, run.exitCode);
        assertSays(run, "updateRemoteNodes done.");
        for (String node : new String[] { "n1", "n2" })
        {
            // Only lib and made remain: old.so and olddir were removed, a.so and sub were copied,
            // and made came from the make command.
            assertEquals(Arrays.asList("lib", "made"), Arrays.asList(sortedNames(onNode(node, home.getPath()))));
            assertTrue(onNode(node, home + "/lib/a.so").isFile());
            assertTrue(onNode(node, home + "/lib/sub/b.so").isFile());
        }

        // An empty folder holds none of the list files, so the session refuses it.
        File empty = tmp.newFolder("rac");
        run = util(TWO_NODES + empty + "\ny\n", "updateremotenodes");
        assertNotEquals(run.toString(), 0, run.exitCode);
        assertSays(run, "No known RAC file is under \"" + empty + "\".");
    }

    /**
     * File.list returns names in no set order, so they are sorted before being compared with an
     * expected list.
     */
    private static String[] sortedNames(File dir)
    {
        String[] names = dir.list();
        Arrays.sort(names);
        return names;
    }
}
