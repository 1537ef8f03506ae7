/*
 * Runs the prereq command through OPatchRun.opatch, a child JVM on the test class path with
 * ORACLE_HOME removed, and asserts on exit codes, merged output and the log file. Each test builds
 * its home with makeHome, which puts an oraInst.loc in the home pointing at an inventory dir
 * beside it. The tests cover the header that is printed and logged before a prereq method runs,
 * the order in which arguments are handled, the exit code for command-line faults, a home taken
 * from the environment, failures when the inventory pointer is missing, and Japanese messages
 * picked by locale.
 */
package oracle.opatch.opatchprereq;

import static oracle.opatch.OPatchRun.makeHome;
import static oracle.opatch.OPatchRun.opatch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import oracle.opatch.OPatchRun;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The prereq command, started as ./opatch starts it.
 */
public class PrereqTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void checkoraclehomePrintsHeaderAndLogsIt() throws Exception
    {
        File home = makeHome(tmp.getRoot());
        OPatchRun run = opatch("", "prereq", "checkoraclehome", "-oh", home.getPath());

        assertEquals(run.toString(), 0, run.exitCode);
        assertTrue(run.output, run.output.contains("Oracle Home       : " + home.getPath()));
        assertTrue(run.output, run.output.contains(
            "Central Inventory : " + new File(tmp.getRoot(), "inventory").getPath()));
        // With no -invPtrLoc, the inventory is found through the home's own oraInst.loc, so the
        // header names that file as its source.
        assertTrue(run.output, run.output.contains("   from           : " + home + "/oraInst.loc"));
        assertTrue(run.output, run.output.contains("OUI version       : 10.2.0.1.0"));
        assertTrue(run.output, run.output.contains("PQSession::checkoraclehome()"));

        // After one run, the log dir under the home must hold exactly one file, so the log path in
        // the header can be checked against it.
        File[] logs = new File(home, "cfgtoollogs/opatch").listFiles();
        assertEquals(1, logs.length);
        assertTrue(run.output, run.output.contains("Log file location : " + logs[0].getPath()));
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log, log.contains("Oracle Home       : " + home.getPath()));
        assertTrue(log, log.contains("INFO:PQSession::checkoraclehome()"));
    }

    @Test
    public void argumentsRunInOrderBeforeTheDefaultOption() throws Exception
    {
        File home = makeHome(tmp.getRoot());
        // -booleanarg1 takes no value and is printed as "arg = true"; -pqstring2 x is printed as
        // "arg = x".
        OPatchRun run = opatch("", "prereq", "-oh", home.getPath(), "-pqstring", "hello",
                               "-booleanarg1", "-pqstring2", "x");

        assertEquals(run.toString(), 0, run.exitCode);
        List<String> lines = Arrays.asList(run.output.split("\n"));
        // indexOf gives -1 for a missing line; requiring 0 <= pq and a strict chain means all four
        // lines are present, with the argument lines in command-line order and the default method,
        // with the home, last.
        int pq = lines.indexOf("PQSession::pqstring(): hello");
        int flag = lines.indexOf("PQSession::defaultArgument(), arg = true");
        int pq2 = lines.indexOf("PQSession::defaultArgument(), arg = x");
        int option = lines.indexOf("PQSession::defaultMethod(), oh = " + home.getPath());
        assertTrue(run.output, 0 <= pq && pq < flag && flag < pq2 && pq2 < option);
    }

    @Test
    public void commandLineFaultsAreSyntaxErrors() throws Exception
    {
        File home = makeHome(tmp.getRoot());
        // The faults are an unknown prereq command, -oh or -pqstring with no value, an unknown
        // option, -retry given "many", an unknown top-level command, and no arguments at all; each
        // must exit 14 with output starting "Syntax error... ".
        String[][] faults = {
            { "prereq", "nosuch", "-oh", home.getPath() },
            { "prereq", "checkoraclehome", "-oh" },
            { "prereq", "-pqstring" },
            { "prereq", "-nosuch", "1" },
            { "prereq", "-retry", "many" },
            { "nosuch" },
            { },
        };
        for (String[] args : faults)
        {
            OPatchRun run = opatch("", args);
            assertEquals(run.toString(), 14, run.exitCode);
            assertTrue(run.output, run.output.startsWith("Syntax error... "));
        }
    }

    @Test
    public void oracleHomeComesFromTheEnvironmentWithoutOh() throws Exception
    {
        File home = makeHome(tmp.getRoot());
        List<String> command = OPatchRun.javaCommand();
        command.addAll(Arrays.asList("oracle.opatch.OPatch", "prereq", "checkoraclehome"));
        // The home is given with a trailing slash, and the header must show it without that slash.
        OPatchRun run = OPatchRun.exec(null, home.getPath() + "/", "", command);
        assertEquals(run.toString(), 0, run.exitCode);
        assertTrue(run.output, run.output.contains("Oracle Home       : " + home.getPath() + "\n"));

        // opatch removes ORACLE_HOME, so with no -oh there is no home at all, and the run must
        // exit 1 with the message that no Oracle Home was found.
        run = opatch("", "prereq", "checkoraclehome");
        assertEquals(run.toString(), 1, run.exitCode);
        assertTrue(run.output, run.output.contains("Cannot get any Oracle Home from cmd-line or environment"));
    }

    @Test
    public void headerFailsOnMissingInventoryPointer() throws Exception
    {
        File home = makeHome(tmp.getRoot());
        OPatchRun run = opatch("", "prereq", "checkoraclehome", "-oh", home.getPath(),
                               "-invPtrLoc", "/missing");
        // An explicit pointer that does not exist must give 106, and a home without oraInst.loc
        // must give 104; in both cases the run stops before any PQSession method prints.
        assertEquals(run.toString(), 106, run.exitCode);
        assertTrue(run.output, run.output.contains("OPatch cannot find -invPtrLoc '/missing'"));
        assertFalse(run.output, run.output.contains("PQSession"));

        assertTrue(new File(home, "oraInst.loc").delete());
        run = opatch("", "prereq", "checkoraclehome", "-oh", home.getPath());
        assertEquals(run.toString(), 104, run.exitCode);
        assertTrue(run.output, run.output.contains("OPatch cannot find a valid oraInst.loc file"));
        assertFalse(run.output, run.output.contains("PQSession"));

        // With -no_inventory, the same home without oraInst.loc passes, and both inventory lines
        // of the header show n/a.
        run = opatch("", "prereq", "checkoraclehome", "-oh", home.getPath(), "-no_inventory");
        assertEquals(run.toString(), 0, run.exitCode);
        assertTrue(run.output, run.output.contains("Central Inventory : n/a\n   from           : n/a"));
        assertTrue(run.output, run.output.contains("PQSession::checkoraclehome()"));
    }

    @Test
    public void japaneseLocaleTakesTheJapaneseMessages() throws Exception
    {
        File home = makeHome(tmp.getRoot());
        List<String> command = OPatchRun.javaCommand();
        // The locale properties precede the class name so the child JVM starts with a Japanese
        // default locale, which selects the Japanese message text for the same 106 failure.
        command.addAll(Arrays.asList("-Duser.language=ja", "-Duser.country=JP",
            "oracle.opatch.OPatch", "prereq", "-oh", home.getPath(), "-invPtrLoc", "/missing"));
        OPatchRun run = OPatchRun.exec(null, null, "", command);
        assertEquals(run.toString(), 106, run.exitCode);
        assertTrue(run.output, run.output.contains("OPatchは-invPtrLoc '/missing'を見つけられません"));
    }
}
