/*
 * Stand-in for the installer inventory library (not in any registry): a session on the central
 * inventory. The inventory is the folder named by the key inventory_loc of the pointer file that
 * the system property oracle.installer.invPtrLoc names. A read-write session holds an exclusive
 * lock file inside that folder until endSession(), or until its process ends.
 */
package oracle.sysman.oii.oiic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;

public class OiicStandardInventorySession
{
    private static final String LOCK_FILE = "inventory.lock";
    private static final int READ_WRITE = 1;

    private String callerName;
    private String callerVersion;
    private File lockFile = null;

    public OiicStandardInventorySession(String callerName, String callerVersion)
    {
        this.callerName = callerName;
        this.callerVersion = callerVersion;
    }

    /**
     * mode 0 opens the inventory read-only, mode 1 read-write.
     */
    public void initSession(int mode)
    throws OiiiInventoryDoesNotExistException, OiitTargetLockNotAvailableException, IOException
    {
        String invPtrLoc = System.getProperty("oracle.installer.invPtrLoc");
        if (invPtrLoc == null || !new File(invPtrLoc).isFile())
        {
            throw new OiiiInventoryDoesNotExistException(
                "No inventory pointer file: " + invPtrLoc);
        }

        Properties prop = new Properties();
        FileInputStream fis = new FileInputStream(invPtrLoc);
        try
        {
            prop.load(fis);
        }
        finally
        {
            fis.close();
        }
        String inventory = prop.getProperty("inventory_loc");
        if (inventory == null || !new File(inventory).isDirectory())
        {
            throw new OiiiInventoryDoesNotExistException(
                "Central inventory does not exist: " + inventory);
        }

        if (mode == READ_WRITE)
        {
            File lock = new File(inventory, LOCK_FILE);
            if (!lock.createNewFile())
            {
                throw new OiitTargetLockNotAvailableException(
                    "Central inventory is locked: " + lock.getPath());
            }
            lockFile = lock;
            lock.deleteOnExit();
            FileWriter fw = new FileWriter(lock);
            fw.write(callerName + " " + callerVersion + "\n");
            fw.close();
        }
    }

    public void endSession()
    {
        if (lockFile != null)
        {
            lockFile.delete();
            lockFile = null;
        }
    }
}
