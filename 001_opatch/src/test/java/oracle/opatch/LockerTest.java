/*
 * Checks Locker.lock and Locker.release on throwaway homes: a read-write lock swaps patch_free for
 * patch_locked under .patch_storage and release swaps back, and lock fails on a held inventory, an
 * absent inventory pointer or a leftover patch_locked file. Output is captured from System.out for
 * each test so prompts can be checked, and retry, delay and silent are static OPatchEnv settings
 * each test sets for itself.
 */
package oracle.opatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;

import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Locking an Oracle Home for a read-write session.
 */
public class LockerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PrintStream console = System.out;
    private ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void captureOutput()
    {
        // Each test writes through a fresh stream into out, which the tests read for prompts;
        // restoreOutput puts the saved console back.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreOutput()
    {
        System.setOut(console);
    }

    private File home(String name) throws Exception
    {
        File home = OPatchRun.makeHome(tmp.newFolder(name));
        // Points the inventory lookup at this home's oraInst.loc; system properties are JVM-wide,
        // so every home() call sets it again.
        System.setProperty("oracle.installer.invPtrLoc", new File(home, "oraInst.loc").getPath());
        return home;
    }

    @Test
    public void readWriteSessionHoldsPatchLockedAndLeavesPatchFree() throws Exception
    {
        File home = home("a");
        File storage = new File(home, ".patch_storage");

        Locker.lock(home.getPath(), OPatchSession.APPLY);
        assertTrue(Locker.isWritable());
        assertTrue(new File(storage, "patch_locked").isFile());
        assertFalse(new File(storage, "patch_free").exists());

        Locker.release(home.getPath());
        assertFalse(Locker.isWritable());
        assertFalse(new File(storage, "patch_locked").exists());
        assertTrue(new File(storage, "patch_free").isFile());
        // the inventory is free again
        new OiicStandardInventorySession("test", "1").initSession(1);
    }

    @Test
    public void lockFailsOnLeftoverLockMissingInventoryOrHeldInventory() throws Exception
    {
        // With no retries a held inventory fails at once: under two seconds and without asking the
        // user.
        OPatchEnv.setRetry(0);

        File home = home("held");
        // A second inventory session under another name takes the inventory lock, which Locker
        // then finds held.
        new OiicStandardInventorySession("other", "1").initSession(1);
        long start = System.currentTimeMillis();
        try
        {
            Locker.lock(home.getPath(), OPatchSession.APPLY);
            fail("inventory was held");
        }
        catch (RuntimeException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("inventory.lock"));
        }
        assertTrue(System.currentTimeMillis() - start < 2000);
        assertFalse(out.toString().contains("Do you want to proceed?"));

        home = home("missing");
        // Replaces the pointer with a file that does not exist, so no inventory can be found.
        System.setProperty("oracle.installer.invPtrLoc", home + "/none.loc");
        try
        {
            Locker.lock(home.getPath(), OPatchSession.APPLY);
            fail("no inventory");
        }
        catch (RuntimeException e)
        {
            assertTrue(e.getMessage(), e.getMessage().startsWith("OPatch failed to locate the Central Inventory."));
        }

        home = home("leftover");
        // An empty patch_locked file left in storage makes lock refuse the home with a
        // SecurityException.
        OPatchRun.write(new File(home, ".patch_storage/patch_locked"), "");
        try
        {
            Locker.lock(home.getPath(), OPatchSession.APPLY);
            fail("leftover lock file");
        }
        catch (SecurityException e)
        {
            assertTrue(e.getMessage(), e.getMessage().startsWith("The following lock file existed in the Oracle Home"));
        }
        // A refused lock leaves Locker not writable.
        assertFalse(Locker.isWritable());
        // the inventory is not left locked
        new OiicStandardInventorySession("test", "1").initSession(1);
    }

    @Test
    public void heldInventoryIsRetriedAfterAskingTheUser() throws Exception
    {
        // Two retries one second apart with -silent: the retry question is answered Y
        // automatically.
        OPatchEnv.setRetry(2);
        OPatchEnv.setDelay(1);
        OPatchEnv.setSilent(true);

        File home = home("held");
        new OiicStandardInventorySession("other", "1").initSession(1);
        try
        {
            Locker.lock(home.getPath(), OPatchSession.APPLY);
            fail("inventory was held");
        }
        catch (RuntimeException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("inventory.lock"));
        }
        String prompt = "Unable to lock the Central Inventory. OPatch will try to lock it again.\n"
                        + "Do you want to proceed? [y|n]\nY (auto-answered by -silent)\n";
        // Counts occurrences of "auto-answered" as the pieces after split minus one; exactly one
        // means the question was asked and answered once.
        assertEquals(out.toString(), 1, out.toString().split("auto-answered").length - 1);
        assertTrue(out.toString(), out.toString().contains(prompt));

        // asked on a console whose input has ended, the answer is N
        OPatchEnv.setSilent(false);
        InputStream stdin = System.in;
        System.setIn(new ByteArrayInputStream(new byte[0]));
        try
        {
            Locker.lock(home.getPath(), OPatchSession.APPLY);
            fail("inventory was held");
        }
        catch (RuntimeException e)
        {
            // The failure carries the text of OUI-67127, looked up with no arguments, so it must
            // match that bundle text exactly.
            assertEquals(OLogger.getString("OUI-67127"), e.getMessage());
        }
        finally
        {
            // System.in is restored even when the assertion fails, since later tests share it.
            System.setIn(stdin);
        }
    }
}
