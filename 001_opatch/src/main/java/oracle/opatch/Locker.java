/*
 * Guards a home directory against concurrent patch sessions by pairing an inventory session lock
 * with marker files in the patch storage directory. lock opens the inventory session through
 * lockCentralInventory, which retries setupSession on failure. For read-write sessions, lock then
 * checks for and creates the busy marker file and removes the free marker. The resulting sessions
 * live in static fields shared by every caller, so a lock must be released before another lock can
 * succeed. writeOwnerInfo and getOwnerPatchID write and read the patch ID inside the busy file,
 * and release ends the session and swaps the busy file back for the free file.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;

/**
 * Every method is static and shares the two session fields below, so one lock is held per process
 * at a time.
 */
public class Locker
{
    File patchStorage;
    /**
     * Each of these tags starts a line of the busy file and contains the colon that
     * getOwnerPatchID splits on, so the value is the text after that colon.
     */
    private static final String PATCH_TAG     = "Locked for patch  :  ";
    private static final String SESSION_TAG   = "Locked by class   :  ";
    private static final String TIME_TAG      = "Locked at time    :  ";

    private static final String DELIM         = ":";
    // lock file names under the patch storage directory
    private static final String FREE_FILE     = "patch_free";
    /**
     * The presence of this file alone is what isLock reports and what makes a read-write lock
     * fail.
     */
    public  static final String BUSY_FILE     = "patch_locked";

    /**
     * Set by lock only after every step succeeds, and cleared by release; while it is non-null,
     * lockCentralInventory refuses to open a new session.
     */
    private static OiicStandardInventorySession inventorySession = null;
    /**
     * Set together with inventorySession at the end of lock; isWritable and getOwnerSession read
     * it.
     */
    private static OPatchSession opatchSession = null;

    /**
     * True only between a successful lock and release, and only when the held patch session
     * reports read-write.
     */
    public static boolean isWritable()
    {
        return  opatchSession != null
             && inventorySession != null
             && opatchSession.isReadWrite();
    }

    /**
     * FileWriter creates or truncates the busy file, so any earlier content is replaced. The
     * result is two lines, 'Locked for patch  :  <id>' then 'Locked by class   :  <name>', with no
     * trailing newline. Called without a prior read-write lock, it creates the busy file itself,
     * and later read-write locks then fail.
     */
    protected static void writeOwnerInfo(
            String oracleHomePath, String patchID, String sessionName)
    throws IOException
    {
        String patchStorageDirPath = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
        String busyLockFileName = getPatchStorageBusyLockFileName(patchStorageDirPath);

        try
        {
            File lockFile              = new File(busyLockFileName);
            FileWriter fw              = new FileWriter(lockFile);
            BufferedWriter bw          = new BufferedWriter(fw);

            StringBuffer entry =  new StringBuffer(PATCH_TAG);
            entry.append(patchID);
            entry.append("\n");
            entry.append(SESSION_TAG);
            entry.append(sessionName);

            bw.write(entry.toString());
            bw.flush();
            bw.close();
            fw.close();
        }
        catch(IOException e)
        {
            // The error is logged together with the inputs and then rethrown unchanged to the
            // caller.
            StringBuffer buff = new StringBuffer("Locker::setOwner() cannot write " +
                "lock file owner info. to file");
            OLogger.debug(buff);
            buff = new StringBuffer("Locker::setOwner(): OracleHome Path, patch ID, Session Name " +
                "are ");
            buff.append(oracleHomePath);
            buff.append(", ");
            buff.append(patchID);
            buff.append(", ");
            buff.append(sessionName);

            OLogger.debug(buff);
            throw e;
        }
    }

    /**
     * Returns null when no lock is held.
     */
    protected static OPatchSession getOwnerSession()
    {
        return opatchSession;
    }

    /**
     * Reads the busy file line by line and returns the trimmed text after the colon of the first
     * line that starts with PATCH_TAG. Example: 'Locked for patch  :  123456' splits into 'Locked
     * for patch  ' and '  123456', giving '123456'. Returns an empty string when no line matches,
     * and the IOException propagates if the busy file is missing or unreadable.
     */
    protected static String getOwnerPatchID(String oracleHomePath)
    throws IOException
    {
        String patchStorageDirPath = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
        String busyLockFileName = getPatchStorageBusyLockFileName(patchStorageDirPath);
        String leftPatchID = "";

        try
        {
            File lockFile              = new File(busyLockFileName);
            FileReader fr              = new FileReader(lockFile);
            BufferedReader br          = new BufferedReader(fr);
            String entry = null;

            while ((entry = br.readLine()) != null)
            {
                if (entry.startsWith(PATCH_TAG))
                {
                    // The first token is the tag text before the colon; the second is the padded
                    // value, which is trimmed below.
                    StringTokenizer st = new StringTokenizer(entry, DELIM);
                    if (st.hasMoreTokens())
                    {
                        st.nextToken();
                        if (st.hasMoreTokens())
                        {
                            leftPatchID = st.nextToken();
                            leftPatchID = leftPatchID.trim();
                            // The break keeps the first matching line if the file holds several.
                            break;
                        }
                    }
                }
            }

            br.close();
            fr.close();
        }
        catch(IOException e)
        {
            StringBuffer buff = new StringBuffer("Locker::getOwnerPatchID() cannot read " +
                "lock file owner info. to get Patch ID");
            OLogger.debug(buff);
            throw e;
        }

        return leftPatchID;
    }

    /**
     * Reports only whether the busy file exists and ignores the inventory session, so a file left
     * by an earlier failed run also counts as locked.
     */
    public static boolean isLock(String oracleHomePath)
    throws IllegalAccessException
    {
        String patchStorageDirPath = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
        String busyLockFileName = getPatchStorageBusyLockFileName(patchStorageDirPath);
        File file = new File(busyLockFileName);
      
        boolean isLock = file.exists();
        file = null;
        return isLock; 
    }
    
    
    /**
     * Null unless a lock is held.
     */
    public static OiicStandardInventorySession getInventorySession()
    {
        return inventorySession;
    }
    
    /**
     * Creates a new inventory session and initialises it with 0 for read-only or 1 for read-write.
     * Each failure is logged by its type and rethrown unchanged, so lockCentralInventory sees the
     * original exception. The finally block logs completion on both the success and the failure
     * path.
     */
    private static OiicStandardInventorySession setupSession(
        String callerName, String callerVersion, boolean readOnlySession)
    throws  OiitTargetLockNotAvailableException,
            IOException,
            Exception,
            OiiiInventoryDoesNotExistException,
            Throwable
    {
        StringBuffer buff = new StringBuffer("OiicStandardInventorySession::setupSession()");
        OLogger.debug(buff);

        // This local shadows the static field; only lock assigns the static.
        OiicStandardInventorySession inventorySession = null;
        try
        {
            buff = new StringBuffer(
                "OiicStandardInventorySession::setupSession() instantiates " +
                "a OiicStandardInventorySession obj.");
            OLogger.debug(buff);
            inventorySession = new OiicStandardInventorySession(callerName, callerVersion);

            buff = new StringBuffer(
                "OiicStandardInventorySession::setupSession() init. the session");
            OLogger.debug(buff);

            if (readOnlySession)
            {
                OLogger.debug(new StringBuffer(
                    "OiicStandardInventorySession::setupSession() sets up READ-ONLY session"));
                inventorySession.initSession(0);
            }
            else
            {
                OLogger.debug(new StringBuffer(
                    "OiicStandardInventorySession::setupSession() sets up READ-WRITE session"));
                inventorySession.initSession(1);
            }
        }
        catch (OiiiInventoryDoesNotExistException e)
        {
            OLogger.debug(new StringBuffer(
                "OiicStandardInventorySession::setupSession() throws OiiiInventoryDoesNotExistException"));
            throw e;
        }
        catch (OiitTargetLockNotAvailableException e)
        {
            OLogger.debug(new StringBuffer(
                "OiicStandardInventorySession::setupSession() throws OiitTargetLockNotAvailableException"));
            throw e;
        }
        catch (IOException e)
        {
            OLogger.debug(new StringBuffer(
                "OiicStandardInventorySession::setupSession() throws IOException"));
            throw e;
        }
        catch (Exception e)
        {
            OLogger.debug(new StringBuffer(
                "OiicStandardInventorySession::setupSession() throws Exception"));
            throw e;
        }
        catch (Throwable e)
        {
            OLogger.debug(new StringBuffer(
                "OiicStandardInventorySession::setupSession() throws Throwable"));
            throw e;
        }
        finally
        {
            OLogger.debug(new StringBuffer(
                "OiicStandardInventorySession::setupSession() done"));
        }

        return inventorySession;
    }

    /**
     * Returns a newly initialised session or throws a RuntimeException. Checked failures are
     * wrapped, and the wrapper keeps the original stack trace. If a session is already held in the
     * static field, the loop is skipped and the null check at the end throws.
     */
    private static OiicStandardInventorySession lockCentralInventory(
            String oracleHomePath, OPatchSession opatchSession,
            boolean readOnly)
    throws RuntimeException
    {
        OiicStandardInventorySession inventorySession = null;
        String callerName = OPatchEnv.getCallerName();
        String callerVersion = OPatchEnv.getCallerVersion();

        // The retry count, the delay in seconds, the retry switch and the maximum wait in seconds
        // all come from the environment settings.
        int retry = OPatchEnv.getRetry();
        int delay = OPatchEnv.getDelay();
        boolean isRetry = OPatchEnv.isRetry();
        StringBuffer buff = new StringBuffer("lockCentralInventory()");

        if (Locker.inventorySession == null) 
        {
            if (isRetry)
            {
                buff.append(": ");
                buff.append("Locker::lockCentralInventory() will retry ");
                buff.append(retry);
                buff.append(" times with ");
                buff.append(delay);
                buff.append("-second interval to get an Inventory lock.");
                OLogger.debug(buff);
            }
            else
            {
                OLogger.debug(new StringBuffer(
                    "Locker::lockCentralInventory() has no retry getting an Inventory lock."));
            }
    
            int count = 0;
            // The prompt text is looked up once, before the loop, and is shown after each failed
            // try that will be retried.
            String question = OLogger.getString("OUI-67126");
            // startTime is taken before the first try and anchors the total-wait check.
            long startTime = System.currentTimeMillis();
            int maxWait = OPatchEnv.getMaxLockingWait();
    
            do
            {
                try
                {
                    count++;
                    buff = new StringBuffer("Locker::lockCentralInventory() try round # ");
                    buff.append(count);
                    OLogger.debug(buff);
        
                    // On success the break leaves the loop; any exception goes to the catches
                    // below.
                    inventorySession = setupSession(callerName, callerVersion, readOnly);
        
                    if (inventorySession != null)
                    {
                        OLogger.debug(new StringBuffer(
                            "Locker::lockCentralInventory() set up session OK"));
                        break;
                    }
                }
                catch (OiiiInventoryDoesNotExistException e)
                {
                    // A missing inventory is never retried, whatever the retry setting.
                    String msg = OLogger.getString("OUI-67131");
                    RuntimeException re = new RuntimeException(msg);
                    re.setStackTrace(e.getStackTrace());
                    throw re;
                }
                catch (Exception e)
                {
                    // With retry disabled, the first failure is final.
                    if (!isRetry)
                    {
                        RuntimeException re = new RuntimeException(e.getMessage());
                        re.setStackTrace(e.getStackTrace());
                        throw re;
                    }
        
                    // retry is decremented before the test, so it bounds the total number of
                    // tries. With retry 3, tries one and two fail and sleep (retry becomes 2, then
                    // 1), and the third failure takes it to 0 and throws. A value of 0 or 1 gives
                    // a single try.
                    if (--retry > 0)
                    {
                        long now = System.currentTimeMillis();
                        // Whole seconds elapsed since startTime; for example, 125400 ms gives 125.
                        int sofarInSecond = (int)((now-startTime)/1000);
        
                        buff = new StringBuffer("  locking starts at ");
                        buff.append(startTime);
                        buff.append(", now is ");
                        buff.append(now);
                        buff.append(", ");
                        buff.append(sofarInSecond);
                        buff.append(" seconds has gone by.");
                        OLogger.debug(buff);
        
                        // The limit is checked only after a failure, so a slow try can run past
                        // it. With maxWait 120 and a 30-second delay, the failure seen at 125
                        // seconds ends the loop.
                        if (sofarInSecond >= maxWait)
                        {
                            buff = new StringBuffer(
                              "Cannot lock inventory.  Total retry time has exceeded ");
                            buff.append(maxWait);
                            buff.append(" seconds allowed.");
                            // The exception message stops at the limit; the start and current
                            // times are appended after the exception is built, so they reach only
                            // the debug log.
                            RuntimeException re = new RuntimeException(buff.toString());
                            re.setStackTrace(e.getStackTrace());
        
                            buff.append(" Locking started at ");
                            buff.append(startTime);
                            buff.append(" and now is ");
                            buff.append(now);
                            buff.append(" (");
                            buff.append(sofarInSecond);
                            buff.append(" seconds has passed)");
                            OLogger.debug(buff);
        
                            throw re;
                        }
        
                        buff = new StringBuffer(question);
                        // The user may stop the retries here; the default answer continues.
                        boolean proceed = OPatchEnv.proceedWithOperationDefaultYes(buff);
        
                        if (!proceed)
                        {
                            String msg = OLogger.getString("OUI-67127");
                            RuntimeException re = new RuntimeException(msg);
                            throw re;
                        }
        
                        try
                        {
                            buff = new StringBuffer(
                                "Locker::load() failed to set up Session.  Gonna sleep for ");
                            buff.append(delay);
                            buff.append(" seconds.");
                            OLogger.debug(buff);
        
                            // The delay is in seconds; an interrupt cuts the sleep short, and the
                            // next try starts at once.
                            Thread.sleep(delay*1000);
                        }
                        catch (InterruptedException x){}
        
                        // continue jumps to the while test, where isRetry is still true.
                        continue;
                    }
                    else
                    {
                        // The retries are used up, so the last failure's message is rethrown with
                        // its stack trace.
                        isRetry = false;

                        RuntimeException re = new RuntimeException(e.getMessage());
                        re.setStackTrace(e.getStackTrace());
                        throw re;
                    }
                }
                catch (Throwable t)
                {
                    // Errors and other throwables that are not Exceptions are wrapped at once,
                    // without retry.
                    RuntimeException re = new RuntimeException(t.getMessage());
                    re.setStackTrace(t.getStackTrace());
                    throw re;
                }
        
            } while (isRetry);
        }

        // This is reached with null only when a session was already held, since setupSession
        // otherwise returns a new object or throws.
        if (inventorySession == null)
        {
            RuntimeException re = new RuntimeException(
                "Null inventorySession from lockCentralInventory()");
            throw re;
        }

        return inventorySession;
    }
    /**
     * Opens the inventory session in the mode the patch session asks for. Read-only sessions stop
     * there, while read-write sessions also claim the patch storage directory. The static fields
     * are assigned only after every step succeeds, so a failed lock leaves them as they were.
     */
    protected static OiicStandardInventorySession lock(String oracleHomePath, OPatchSession opatchSession)
    throws RuntimeException, SecurityException
    {
        boolean readOnly = opatchSession.isReadOnly();
        StringBuffer buff = new StringBuffer("Locker::lock()");
        OLogger.debug(buff);

        OiicStandardInventorySession inventorySession = null;

        // Get a local object to maintain a connection
        // to central inventory and lock it.
        try
        {
            buff = new StringBuffer("   calling lockCentralInventory()");
            OLogger.debug(buff);
            inventorySession = lockCentralInventory(oracleHomePath, opatchSession, readOnly);
        }
        catch (RuntimeException e)
        {
            // The failure is logged and rethrown; at this point no inventory session exists to
            // end.
            buff = new StringBuffer(e.toString());
            OLogger.debug(buff);

            throw e;
        }

        if (!readOnly)
        {
            try
            {
                String patchStorageDirPath = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
                File patchStorage = new File(patchStorageDirPath);
                boolean opOK = false;

                // Create the patch storage directory if needed
                if (!patchStorage.exists())
                {
                    try
                    {
                        buff = new StringBuffer("Locker::lock() mkdir ");
                        buff.append(patchStorageDirPath);
                        OLogger.debug(buff);
                        // mkdir creates only the last directory level, so the parent must already
                        // exist; a false result becomes a SecurityException below.
                        opOK = patchStorage.mkdir();
                    }
                    catch (SecurityException e)
                    {
                        throw e;
                    }

                    if (!opOK)
                    {
                        buff = new StringBuffer("Locker::lock() mkdir ");
                        buff.append(patchStorageDirPath);
                        buff.append(" failed.");
                        OLogger.debug(buff);

                        throw new SecurityException(new StringBuffer(
                            "Locker::lock() mkdir ").append(patchStorageDirPath).toString());
                    }
                }

                // An existing directory must be both readable and writable, or the lock is
                // refused.
                if (!patchStorage.canRead() || !patchStorage.canWrite())
                {
                    throw new SecurityException(new StringBuffer(
                        "Locker::lock() cannot read or write to ").append(patchStorageDirPath).toString());
                }

                buff = new StringBuffer("Locker::lock(): ");
                buff.append(patchStorageDirPath);
                buff.append(" exists, no need to mkdir.");
                OLogger.debug(buff);

                // If patch_locked file exists, fail now.
                String busyLockFileName = getPatchStorageBusyLockFileName(patchStorageDirPath);
                File lockFile = new File(busyLockFileName);

                // A busy file left by any earlier session, finished or not, blocks every new
                // read-write lock until the file is removed.
                if (lockFile.exists())
                {
                    buff = new StringBuffer("Locker::lock(): ");
                    buff.append(busyLockFileName);
                    buff.append(" exists.");
                    OLogger.debug(buff);

                    buff = new StringBuffer("The following lock file existed in the Oracle Home");
                    buff.append(", probably due to an unsuccessful OPatch session: \"");

                    buff.append(busyLockFileName);
                    buff.append("\"");

                    throw new SecurityException(buff.toString());
                }

                // If patch_free exists, try to delete it.
                String freeLockFileName = getPatchStorageFreeLockFileName(patchStorageDirPath);
                File freeFile = new File(freeLockFileName);
                // The free file is removed before the busy file is created, so after a successful
                // lock only the busy file is present.
                if (freeFile.exists())
                {
                    try
                    {
                        buff = new StringBuffer("Locker::lock(): ");
                        buff.append(freeLockFileName);
                        buff.append(" exists, will delete file.");
                        OLogger.debug(buff);

                        opOK = freeFile.delete();
                    }
                    catch (SecurityException e)
                    {
                        throw e;
                    }

                    if (!opOK)
                    {
                        buff = new StringBuffer("Locker::lock() cannot remove ");
                        buff.append(freeLockFileName);
                        OLogger.debug(buff);

                        throw new SecurityException(new StringBuffer(
                            "Locker::lock() cannot remove ").append(freeLockFileName).toString());
                    }
                }

                // Else, create patch_locked file        
                lockFile = new File(busyLockFileName);
                try 
                {
                    buff = new StringBuffer("Locker::lock() creates ");
                    buff.append(busyLockFileName);
                    OLogger.debug(buff);

                    // createNewFile returns false if the file appeared after the exists check
                    // above, and that case is treated as a failure too.
                    opOK = lockFile.createNewFile(); 
                }
                catch (SecurityException e)
                {
                    buff = new StringBuffer("Locker::lock() cannot create ");
                    buff.append(busyLockFileName);
                    OLogger.debug(buff);

                    throw e;
                }
                catch (IOException e)
                {
                    buff = new StringBuffer("Locker::lock() cannot create ");
                    buff.append(busyLockFileName);

                    // The IOException is wrapped so that the outer catch ends the inventory
                    // session before the failure propagates.
                    RuntimeException re = new RuntimeException(e.getMessage());
                    re.setStackTrace(e.getStackTrace());
                    throw re;
                }

                if (!opOK)
                {
                    buff = new StringBuffer("Locker::lock() cannot create ");
                    buff.append(busyLockFileName);
                    OLogger.debug(buff);

                    throw new SecurityException(new StringBuffer(
                            "Locker::lock() cannot create ").append(busyLockFileName).toString());
                }
            }
            catch (RuntimeException e)
            {
                // A failed step ends the inventory session before the throw, so the inventory
                // is not left locked by a session no caller holds.
                try
                {
                    inventorySession.endSession();
                }
                catch (Exception x)
                {
                    // Do not care.
                }

                throw e;
            }
        }

        // Read-only sessions reach this point directly; read-write sessions reach it only after
        // the busy file is created.
        Locker.inventorySession = inventorySession;
        Locker.opatchSession = opatchSession;

        return Locker.inventorySession;
    }

    /**
     * Always forces the release, so the busy file is deleted if present.
     */
    protected static void release(String oracleHomePath)
    {
        boolean force = true;
        release(oracleHomePath, force);
    }

    /**
     * Ends the inventory session and clears both static fields. When force is true, it also
     * replaces the busy file with the free file. With force false the busy file stays, so later
     * read-write locks keep failing. No exception escapes; failures are only logged.
     */
    protected static void release(String oracleHomePath, boolean force)
    {
        OLogger.debug(new StringBuffer("Locker::release()"));

        try
        {
            if (inventorySession != null)
            {
                try
                {
                   // An error while ending the session is logged, and the field is still cleared
                   // afterwards.
                   inventorySession.endSession();
                }
                catch (Throwable t)
                {
                   StringBuffer buff = new StringBuffer(
                       "Locker::release() gets error during OUI endSession: ");
                   buff.append(t.getMessage());
                   OLogger.debug(buff);
                }
                inventorySession = null;
            }

            opatchSession = null;

            String patchStorageDirPath = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);

            String busyLockFileName = getPatchStorageBusyLockFileName(patchStorageDirPath);
            String freeLockFileName = getPatchStorageFreeLockFileName(patchStorageDirPath);
            File busyLock = new File(busyLockFileName);
            boolean ok = false;
            String errMsg = null;

            // The free file is created only after the busy file is deleted, so a busy file that
            // cannot be removed is never paired with a new free file.
            if (busyLock.exists() && force)
            {
                try {
                    StringBuffer buff = new StringBuffer("Locker::release() deletes ");
                    buff.append(busyLockFileName);
                    OLogger.debug(buff);
    
                    ok = busyLock.delete();
                } catch (SecurityException e) {
                    errMsg = e.getMessage();
                }
    
                if (!ok)
                {
                    StringBuffer buff = new StringBuffer(
                        "Locker::release() cannot delete ").append(busyLockFileName);
    
                    if (errMsg != null) {
                        buff.append(" : ");
                        buff.append(errMsg);
                    }
    
                    OLogger.log(OLogger.SEVERE, buff.toString());
                }
                else
                {
                    File freeLock = new File(freeLockFileName);
                    // An existing free file is left as it is.
                    if (!freeLock.exists())
                    {
                        try
                        {
                            StringBuffer buff = new StringBuffer("Locker::release() creates ");
                            buff.append(freeLockFileName);
                            OLogger.debug(buff);
    
                            ok = freeLock.createNewFile();
                        }
                        catch (IOException e)
                        {
                            // ignore
                        }
    
                        if (!ok)
                        {
                            StringBuffer buff = new StringBuffer(
                                "Locker::release() cannot create ").append(freeLockFileName);            
                            OLogger.log(OLogger.SEVERE, buff.toString());
                        }
                    }
                }
            }
        }
        catch (Throwable e)
        {
            OLogger.debug(new StringBuffer("Locker::release() got exception releasing lock"));
        }
    }

    /**
     * Builds the directory path, the platform separator and the busy file name. For example, with
     * '/' as the separator, '/h/ps' gives '/h/ps/patch_locked'.
     */
    private static String getPatchStorageBusyLockFileName(String patchStorageDirPath)
    {
        StringBuffer buff = new StringBuffer(patchStorageDirPath);
        buff.append(File.separator);
        buff.append(BUSY_FILE);
        return buff.toString();
    }

    /**
     * Same layout as the busy name, with the free file name; for example, '/h/ps' gives
     * '/h/ps/patch_free'.
     */
    private static String getPatchStorageFreeLockFileName(String patchStorageDirPath)
    {
        StringBuffer buff = new StringBuffer(patchStorageDirPath);
        buff.append(File.separator);
        buff.append(FREE_FILE);
        return buff.toString();
    }

    /**
     * Runs one full cycle against a fixed path: a lock with the apply session, owner info written
     * with a sample patch ID, then a forced release. Any failure is logged with its stack trace.
     */
    public static void main (String[] args)
    {
        try
        {
            String oracleHomePath = "C:\\oracle\\product\\10.1.0\\Db_1";

            lock(oracleHomePath, OPatchSession.APPLY);

            String sessionName = OPatchSession.APPLY.getSessionName();
            String patchID = "123456";
            writeOwnerInfo(oracleHomePath, patchID, sessionName);

            release(oracleHomePath);
        }
        catch (Throwable t)
        {
            OLogger.log(OLogger.SEVERE, new StringBuffer(
                "Locker::main() got an error: ").append(t.getMessage()).toString());
            OLogger.printStackTrace(t);
        }
    }
}
