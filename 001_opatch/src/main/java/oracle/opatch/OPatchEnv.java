/*
 * Holds the settings of one patching session in static fields that are set from the command line
 * and the environment, then read back through static getters and setters, so every caller in the
 * JVM shares one copy. getOracleHome resolves the home to work on, preferring the command-line
 * value over the environment value and caching its choice; the path builders then derive the
 * .patch_storage layout from that home and a patch ID with timestamp. Other members ask yes/no
 * questions on the console, run fuser to find files in use, and locate oraInst.loc and the
 * inventory it names before printing the session header. createRestoreFile writes a shell or batch
 * script that restores a patch's backup. Several members also read or write JVM system properties,
 * so their call order matters.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.oii.oiip.oiipg.OiipgPropertyLoader;
import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * <b>OPatchEnv</b> holds OPatch environment variables
 */
public class OPatchEnv
{

    /**
     * Running total, in milliseconds, of the time waitForUserInput spent blocked on console reads.
     * It only ever grows and is never reset here.
     */
    private static long totalTimeSpentOnUserInput = 0;
    /**
     * Candidate home paths from three sources. Their setters store each one trimmed and without
     * trailing separators, but only the command-line and environment values feed getOracleHome.
     */
    private static String envOracleHome = "";
    private static String cmdOracleHome = "";
    private static String rspOracleHome = "";
    /**
     * Resolved home. It stays "" until getOracleHome picks a candidate or setOracleHome sets it.
     * Once non-empty, it is returned as is, even if the candidates change later.
     */
    private static String oracleHome = "";

    // remember OS name
    private static String osName = System.getProperties().getProperty( "os.name" );

    // Patch storage directory
    private static final String PATCH_STORAGE_DIRECTORY = ".patch_storage";

    /**
     * Subdirectory names under .patch_storage/<cookedPatchID>. The restore script copies the
     * backup directory back into the home and deletes the files directory. original_patch is where
     * getToString reports the whole patch is saved, and scratch is created on demand by
     * getPatchScratchDirectoryPath.
     */
    private static final String BACKUP_DIRECTORY = "backup";
    private static final String FILES_DIRECTORY = "files";
    private static final String PATCH_BACKUP = "original_patch";
    private static final String PATCH_SCRATCH = "scratch";

	/**
	 * Names of the rac subdirectory under a patch's storage directory and of the mode.txt file
	 * inside it, combined by getPatchStorageRacDirectoryPath and getPatchStorageRacModeFile.
	 */
	private static final String PATCH_RAC = "rac";
	private static final String PATCH_RAC_FILE = "mode.txt";

    // keep OUI in non-cluster mode
    static
    {
        // Runs once when the class is loaded, so the property is already false before any member
        // of this class is used. Nothing in this class sets it back.
        System.getProperties().setProperty( "oracle.installer.clusterEnabled", "false" );
    }

    // Session variables ( passed by CLI )
    private static String sessionType = "";
    private static boolean help = false;
    private static String jreLoc = "";
    private static String jdkLoc = "";
    /**
     * Both default to true. With setInvmod(false), printOPatchHeader prints "n/a" for the
     * inventory fields and skips every inventory lookup and check.
     */
    private static boolean sysmod = true; // system modification
    private static boolean invmod = true; // inventory modification
    private static boolean verbose = false;
    /**
     * When true, proceedWithOperation and waitForUserInput pause for SILENT_PAUSE seconds and
     * answer by themselves instead of reading standard input.
     */
    private static boolean silent = false;
    private static String invPtrLoc = "";
    private static int delay = 120;
    private static int retry = 30;
    /**
     * Computed once at class load from the initial values, 120 * 30 = 3600. setDelay and setRetry
     * do not recompute it, so afterwards only setMaxLockingWait changes it.
     */
    private static int maxLockingWait = delay * retry;
    private static boolean force = false;
    /**
     * Becomes true only through setInvPtrLocSpecified and is never cleared here. printOPatchHeader
     * uses it to decide whether an unreadable invPtrLoc is fatal.
     */
    private static boolean invPtrLocSpecified = false;
    private static boolean lsinvXML = false;
    private static boolean local = false;
    private static boolean minDowntime = false;
    private static boolean allNode = false;

    // Opatch operation options
    private static String preopt = "";
    private static String postopt = "";
    private static boolean nolink = false;

    // switches
    private static int SILENT_PAUSE = 3; // 3 seconds
    private static String rollbackPatchID = "";
    private static String patchloc = "";
    private static String lsInvRegExpression = "";

    // to distinguish two patches with same ID by time-stamp
    private static String cookedPatchID = "";

    // lsinventory
    private static boolean lsinv_all = false;
    private static boolean lsinv_detail = false;
    private static boolean lsinv_xml = false;
    private static String lsinv_xml_loc = "";
    private static boolean lsinv_patch = false;

    private static boolean lsinv_match = false;

    private static boolean report = false;

    // syntax verification
    private static boolean syntaxError = false;
    /**
     * Message paired with syntaxError through setSyntaxError(boolean, String). It is also printed
     * by getToString.
     */
    private static String syntaxErrorMsg = "";

    // CLUSTER ATTACH/DETACH OPTIONS
    private static String utilOption = "";

    // OPatch Prerequisite Check Checks
    private static String prereqOption = "";

    /* check bugs superset */
    private static boolean noBugSuperSet = false;

    /**
     * Starts as an empty array. The setter may store null or an array whose first slot is null,
     * and isUserSuppliedRemoteNodes treats both as no nodes given.
     */
    private static String [] remoteNodes = new String[0];
    /**
     * "" or null both mean no local node was supplied; see isUserSuppliedLocalNode.
     */
    private static String localNode = "";
    
    /*
     * user defined nodes and CFS information           
     */
    private static boolean isCFS = false;

    /**
     * Defaults to true and changes only through setCreateRacFile.
     */
    private static boolean createRacFile = true;

    /*
     * Property file name
     */
    private static String propertyFile = "";
    
    /*
     * Properties
     */
    private static Properties opatchProperties = new Properties();
    
    /**
     * OPatch Exit Code the class value used by OPatch
     */
    private static int opatchExitCode = 0;
    
    // NO CONSTRUCTION ALLOWED
    private OPatchEnv()
    {
    }
    
    /**
     * Picks a fixed temporary directory by platform and does not check that it exists. For
     * example, on Linux it returns "/tmp", and when isWindows is true it returns "C:\temp".
     */
    public static String getTmpDir()
    {
    	String tmpDir = "/tmp";
    	if( OPatchEnv.isWindows() )
    		tmpDir = "C:\\temp";
    	
    	return tmpDir;
    }

    /**
     * Lets callers subtract the time spent waiting for the user from their own elapsed-time
     * measurements; the value is in milliseconds.
     */
    protected static long getTotalTimeSpentOnUserInput()
    {
        return totalTimeSpentOnUserInput;
    }

    /**
     * This function finds the OracleHome we may want to operate on.
     * Here is the priority list : a) OracleHome specified via -OH(-oh)
     *                             b) OracleHome from the environment
     */
    public static String getOracleHome()
    throws NoSuchElementException
    {

        // A cached value wins over everything, so calling setOracleHome, or one earlier call of
        // this method, fixes the result for the rest of the session. For example, with cmd "" and
        // env "/u01/oh", the first call stores and returns "/u01/oh".
        if ( !oracleHome.equals( "" ) )
        {
            return oracleHome;
        }
        else
        if ( cmdOracleHome.equals( "" ) && envOracleHome.equals( "" ) )
        {
            OLogger.println( "Cannot get any Oracle Home from cmd-line or environment" );
            // Thrown without a message after logging. getToString and printOPatchHeader let it
            // propagate to their callers.
            throw new NoSuchElementException();
        }
        else
        {
            if ( !cmdOracleHome.equals( "" ) )
            {
                // The command-line value takes precedence, and the response-file value is never
                // considered here.
                oracleHome = cmdOracleHome;
            }
            else
            {
                oracleHome = envOracleHome;
            }
            return oracleHome;
        }
    }

    protected static boolean isUserSuppliedCFS()
    {
        return isCFS;
    }

    protected static void setUserSuppliedCFS( boolean b )
    {
    	isCFS = b;
    }
    
    protected static boolean isUserSuppliedLocalNode()
    {
        // Both null and the empty string count as not supplied; any other string, including
        // blanks, counts as supplied.
        if ( localNode == null || localNode.equals("") )
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    protected static String getUserSuppliedLocalNode()
    {
        return localNode;
    }

    protected static void setUserSuppliedLocalNode( String node )
    {
    	localNode = node;
    }
    
    protected static boolean isUserSuppliedRemoteNodes()
    {
        // Checks null first so that the length and element tests cannot throw. Only the first slot
        // is examined: an array like { "n1", null } counts as supplied.
        if ( remoteNodes == null ||
             remoteNodes.length == 0 ||
             remoteNodes[0] == null )
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    protected static String [] getUserSuppliedRemoteNodes()
    {
        return remoteNodes;
    }

    protected static void setUserSuppliedRemoteNodes( String [] nodes )
    {
    	remoteNodes = nodes;
    }
    
    /**
     * Platform ID given by the system property OPatch.PLATFORM_ID, or "" if none
     */
    protected static String getUserDefinedPlatformID()
    {
        String id = System.getProperties().getProperty( "OPatch.PLATFORM_ID" );
        // Returns "" rather than null when the property is missing, so callers can compare with
        // equals("") without a null check.
        if ( id != null && !id.equals( "" ) )
        {
        	return id;
        }
        
        return "";
    }

    /**
     * True if the system property OPatch.NO_FUSER is set to "true"
     */
    protected static boolean isOPATCH_NO_FUSER()
    {
        String setStr = System.getProperties().getProperty( "OPatch.NO_FUSER" );
        if ( setStr == null )
        {
            return false;
        }
        else
        {
            // compareToIgnoreCase makes "TRUE" and "True" count as set. Any other value, including
            // "yes", counts as not set.
            return ( setStr.compareToIgnoreCase( "true" ) == 0 );
        }
    }

    protected static int getRetry()
    {
        return retry;
    }

    protected static int getMaxLockingWait()
    {
       return maxLockingWait;
    }

    protected static void setMaxLockingWait( int maxWait )
    {
       maxLockingWait = maxWait;
    }

    protected static int getDelay()
    {
        return delay;
    }

    protected static boolean isRetry()
    {
        // Zero counts as retrying enabled; only a negative retry count turns it off. The default
        // is 30.
        return ( getRetry() >= 0 );
    }

    protected static boolean isReadOnlySession()
    {
        // Returns true unconditionally; no field or property influences it.
        return true;
    }

    protected static boolean isLocal()
    {
        return local;
    }

    protected static String getCallerName()
    {
        return "OPatch";
    }

    protected static String getCallerVersion()
    {
        // Delegates to OPatchSession, so the version shown in getToString and the header comes
        // from there.
        return OPatchSession.getVersion();
    }

    /*
     * This function is used to get the location of the log file
     */
    protected static String getLogFileLocation( String baseDir )
    {
        // Builds baseDir + separator + StringResource.CENTRAL_LOG_DIR and creates that directory,
        // with any missing parents, as a side effect of asking for the path.
        StringBuffer logFileLoc = new StringBuffer( baseDir );
        logFileLoc.append( File.separator );
        logFileLoc.append( StringResource.CENTRAL_LOG_DIR );

        // Check if the dir exists. If not create
        File f = new File( logFileLoc.toString() );
        if ( !f.exists() )
        {
            // The result of mkdirs is not checked; the same path string is returned either way.
            f.mkdirs();
        }

        return logFileLoc.toString();
    }

    protected static String getLsInvOutputFileLocation( String baseDir )
    {
        // Goes through getLogFileLocation, so asking for this path also creates the log directory.
        // The result ends in the separator plus "lsinv".
        StringBuffer fileLoc = new StringBuffer( OPatchEnv.getLogFileLocation( baseDir ) );
        fileLoc.append( File.separator );
        fileLoc.append( "lsinv" );

        return fileLoc.toString();
    }

    protected static String getLogFileNameAndLocation( String baseDir )
    {
        // Combines the log directory, which is created if missing, with the file name held by
        // OLogger.
        String logFileLoc = OPatchEnv.getLogFileLocation( baseDir );
        String fileName = OLogger.getLogFileName();
        StringBuffer fileNamePath = new StringBuffer( logFileLoc );
        fileNamePath.append( File.separator );
        fileNamePath.append( fileName );

        return fileNamePath.toString();
    }

    protected static String getOUILocation()
    {
        // Returns "n/a" until setOUILocation or something else has set the property, so
        // printOPatchHeader can print it directly.
        String ouiLoc = System.getProperty( "oracle.installer.oui_loc" );
        if ( ouiLoc == null )
        {
            return "n/a";
        }
        else
        {
            return ouiLoc;
        }
    }

    protected static void setOUILocation( String oracleHomePath, String invPtrLoc )
    {
        // Points both installer properties at <home>/oui. For example, "/u01/oh" gives
        // "/u01/oh/oui" on Unix.
        StringBuffer ouiLocation = new StringBuffer( oracleHomePath );
        ouiLocation.append( File.separator );
        ouiLocation.append( "oui" );
        StringBuffer buff = new StringBuffer( "OPatchEnv.setOUILocation() to " );
        buff.append( ouiLocation.toString() );
        OLogger.debug( buff );
        System.setProperty( "oracle.installer.oui_loc", ouiLocation.toString() );
        System.setProperty( "oracle.installer.startup_location", ouiLocation.toString() );
    }

    protected static boolean isInvmod()
    {
        return invmod;
    }

    protected static void setInvmod( boolean invmod )
    {
        OPatchEnv.invmod = invmod;
    }

    protected static boolean isSysmod()
    {
        return sysmod;
    }

    protected static void setSysmod( boolean sysmod )
    {
        OPatchEnv.sysmod = sysmod;
    }

    protected static String getSessionType()
    {
        return sessionType;
    }

    protected static void setSessionType( String sessionType )
    {
        OPatchEnv.sessionType = sessionType;
    }

    protected static String getJdkLoc()
    {
        return jdkLoc;
    }

    protected static boolean isJdkOptionSpecified()
    {
        // True for any non-empty jdkLoc, even when no jar tool exists there; getJarCommandLoc is
        // the method that checks the file.
        return !jdkLoc.equals( "" );
    }

    protected static String getJarCommandLoc()
    {
        // Appends the platform-specific jar suffix from StringResource to jdkLoc. It returns the
        // absolute path only if that file exists, and "" when no JDK location is set or the file
        // is absent.
        if ( jdkLoc == null || jdkLoc.equals("") )
        {
            return "";
        }
        else
        {
            // Check if it is UNIX or Windows
            StringBuffer cmd = new StringBuffer( jdkLoc );
            if ( isWindows() )
            {
                cmd.append( StringResource.JDK_BIN_JAR_CMD_WINDOWS );
            }
            else
            {
                cmd.append( StringResource.JDK_BIN_JAR_CMD_UNIX );
            }

            File f = new File( cmd.toString() );
            if ( f.exists() )
            {
                return f.getAbsolutePath();
            }
            else
            {
                return "";
            }
        }
    }

    protected static boolean isJarCommandAvailable( String baseDir )
    {
        // Same suffix logic as getJarCommandLoc, but applied to the caller's base directory, and
        // it reports only whether the file exists.
        if ( baseDir == null )
            return false;

        // Check if the jar command exist
        StringBuffer jar = new StringBuffer( baseDir );
        if ( isWindows() )
        {
            jar.append( StringResource.JDK_BIN_JAR_CMD_WINDOWS );
        }
        else
        {
            jar.append( StringResource.JDK_BIN_JAR_CMD_UNIX );
        }

        File f = new File( jar.toString() );
        return f.exists();
    }

    protected static boolean isJarCommandAvailable()
    {
        String jar = null;
        OPatchProperty opp = new OPatchProperty();
        // Asks OPatchProperty for the jar command of the resolved home. Any exception, including
        // NoSuchElementException when no home can be resolved, is logged and turned into false.
        try
        {
            jar = opp.getJarCommand( getOracleHome() );
        }
        catch ( Exception e )
        {
            // if there is an exception, then OPatch considers that jar command not available
            StringBuffer buff = new StringBuffer( "OPatchProperty::getJarCommand() raised exception" );
            buff.append( " so returning false" );
            OLogger.debug( buff );
            return false;
        }
        if ( jar == null || jar.equals("") )
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    protected static String getJarCommand_ExtractOption()
    {
        // Looks the jar command up twice, once inside isJarCommandAvailable and once here. The
        // trailing space lets callers append the archive name directly; for example,
        // "/jdk/bin/jar" becomes "/jdk/bin/jar -xf ".
        if ( isJarCommandAvailable() )
        {
            OPatchProperty opp = new OPatchProperty();
            String jar = null;
            try
            {
                jar = opp.getJarCommand( getOracleHome() );
            }
            catch ( Exception e )
            {
                // if there is an exception, then OPatch considers that jar is not available
                // so it will return empty string
                StringBuffer buff = new StringBuffer( "OPatchProperty::getJarCommand() raised exception" );
                buff.append( " so returning empty string" );
                OLogger.debug( buff );
                return "";
            }
            StringBuffer jarCmd_XF = new StringBuffer( jar );
            jarCmd_XF.append( " -xf " );
            StringBuffer buff = new StringBuffer( "getJarCommand_ExtractOption(): \"" );
            buff.append( jarCmd_XF.toString() );
            buff.append( "\"" );
            OLogger.debug( buff );
            return jarCmd_XF.toString();
        }
        else
        {
            return "";
        }
    }

    protected static String getJarCommand_UpdateOption()
    {
        // Same flow as getJarCommand_ExtractOption but with the update flag. For example,
        // "/jdk/bin/jar" becomes "/jdk/bin/jar -uf ". It returns "" when the jar command is
        // unavailable or the lookup throws.
        if ( isJarCommandAvailable() )
        {
            OPatchProperty opp = new OPatchProperty();
            String jar = null;
            try
            {
                jar = opp.getJarCommand( getOracleHome() );
            }
            catch ( Exception e )
            {
                // if there is an exception, then OPatch considers that jar is not available
                // so it will return empty string
                StringBuffer buff = new StringBuffer( "OPatchProperty::getJarCommand() raised exception" );
                buff.append( " so returning empty string" );
                OLogger.debug( buff );
                return "";
            }
            StringBuffer jarCmd_UF = new StringBuffer( jar );
            jarCmd_UF.append( " -uf " );
            StringBuffer buff = new StringBuffer( "getJarCommand_UpdateOption(): \"" );
            buff.append( jarCmd_UF.toString() );
            buff.append( "\"" );
            OLogger.debug( buff );
            return jarCmd_UF.toString();
        }
        else
        {
            return "";
        }
    }

    protected static void setJdkLoc( String jdkloc )
    {
        jdkLoc = jdkloc;
    }

    protected static String getJreLoc()
    {
        return OPatchEnv.jreLoc;
    }

    protected static void setJreLoc( String jreLoc )
    {
        OPatchEnv.jreLoc = jreLoc;
    }

    protected static void setOracleHome( String oracleHome )
    {
        // Trims blanks, then strips every trailing separator. For example, " /u01/oh// " becomes
        // "/u01/oh". On Unix, "/" reduces to "", which getOracleHome treats as not set. A null
        // argument throws at trim.
        String tmpS = oracleHome;
        tmpS = tmpS.trim();
        while ( tmpS.endsWith( File.separator ) )
        {
            tmpS = tmpS.substring( 0, tmpS.length()-1 );
        }
        OPatchEnv.oracleHome = tmpS;
    }

    protected static String getCmdOracleHome()
    {
        return OPatchEnv.cmdOracleHome;
    }

    protected static void setCmdOracleHome( String cmdOracleHome )
    {
        // Same normalization as setOracleHome. getOracleHome prefers this value over the
        // environment one when it is non-empty.
        String tmpS = cmdOracleHome;
        tmpS = tmpS.trim();
        while ( tmpS.endsWith( File.separator ) )
        {
            tmpS = tmpS.substring( 0, tmpS.length()-1 );
        }
        OPatchEnv.cmdOracleHome = tmpS;
    }

    protected static String getEnvOracleHome()
    {
        return OPatchEnv.envOracleHome;
    }

    protected static void setEnvOracleHome( String envOracleHome )
    {
        // Same normalization as setOracleHome. getOracleHome uses this value only when the
        // command-line home is empty.
        String tmpS = envOracleHome;
        tmpS = tmpS.trim();
        while ( tmpS.endsWith( File.separator ) )
        {
            tmpS = tmpS.substring( 0, tmpS.length()-1 );
        }
        OPatchEnv.envOracleHome = tmpS;
    }

    protected static String getRspOracleHome()
    {
        return OPatchEnv.rspOracleHome;
    }

    protected static void setRspOracleHome( String rspOracleHome )
    {
        // Same normalization as setOracleHome. This value is stored and printed by getToString,
        // but getOracleHome does not consult it.
        String tmpS = rspOracleHome;
        tmpS = tmpS.trim();
        while ( tmpS.endsWith( File.separator ) )
        {
            tmpS = tmpS.substring( 0, tmpS.length()-1 );
        }
        OPatchEnv.rspOracleHome = tmpS;
    }

    protected static boolean isInvPtrLocSpecified()
    {
        return invPtrLocSpecified;
    }

    protected static void setInvPtrLocSpecified()
    {
        invPtrLocSpecified = true;
    }

    protected static String getInvPtrLoc()
    {
        return OPatchEnv.invPtrLoc;
    }

    protected static void setInvPtrLoc( String invPtrLoc )
    {
        // The field is always overwritten, but the system property is written only for a non-empty
        // path. Passing "" therefore leaves any earlier property value in place.
        OPatchEnv.invPtrLoc = invPtrLoc;

        if ( invPtrLoc != null && !invPtrLoc.equals("") )
        {
            System.setProperty( "oracle.installer.invPtrLoc", invPtrLoc );
        }
    }

    protected static boolean isVerbose()
    {
        return verbose;
    }

    protected static void setVerbose( boolean verbose )
    {
        OPatchEnv.verbose = verbose;
    }

    protected static boolean isSilent()
    {
        return silent;
    }

    protected static void setSilent( boolean silent )
    {
        OPatchEnv.silent = silent;
    }

    protected static boolean isForce()
    {
        return force;
    }

    protected static void setForce( boolean force )
    {
        OPatchEnv.force = force;
    }

    protected static void setLocal( boolean local )
    {
        OPatchEnv.local = local;
    }

    protected static String getRollbackPatchid()
    {
        return rollbackPatchID;
    }

    protected static void setRollbackPatchid(String rollbackPatchid)
    {
        OPatchEnv.rollbackPatchID = rollbackPatchid;
    }

    protected static void setPatchloc( String patchloc )
    {
        OPatchEnv.patchloc = patchloc;
    }

    protected static String getCookedPatchID()
    {
        return cookedPatchID;
    }

    /**
     * The cooked ID names the per-patch directory under .patch_storage. main builds it as patchID
     * + "_" + timestamp, for example "0118482_06_03_04_11_30".
     */
    protected static void initCookedPatchID( String cookedPatchID )
    {
        OPatchEnv.cookedPatchID = cookedPatchID;
    }

    protected static String getPostopt()
    {
        return postopt;
    }

    protected static void setPostopt(String postopt)
    {
        OPatchEnv.postopt = postopt;
    }

    protected static String getPreopt()
    {
        return preopt;
    }

    protected static void setPreopt(String preopt)
    {
        OPatchEnv.preopt = preopt;
    }

    protected static boolean isLsinv_all()
    {
        return lsinv_all;
    }

    protected static boolean isLsinv_detail()
    {
        return lsinv_detail;
    }

    protected static boolean isLsinv_patch()
    {
        return lsinv_patch;
    }

    protected static boolean isLsinv_xml()
    {
        return lsinv_xml;
    }

    static void setLsinv_xml( boolean flag )
    {
        OPatchEnv.lsinv_xml = flag;
    }

    static String getLsinv_xml_loc()
    {
        return OPatchEnv.lsinv_xml_loc;
    }

    static void setLsinv_xml_loc( String loc )
    {
        OPatchEnv.lsinv_xml_loc = loc;
    }

    static void setNoBugSuperset( boolean flag )
    {
        OPatchEnv.noBugSuperSet = flag;
    }

    protected static boolean isNoBugSuperset()
    {
        return OPatchEnv.noBugSuperSet;
    }

    protected static boolean isLsinv_match()
    {
        return lsinv_match;
    }

    static void setLsInv_match( boolean flag )
    {
        lsinv_match = flag;
    }

    protected static String getLsInvRegExpression()
    {
        return lsInvRegExpression;
    }

    protected static void setLsInvRegExpression( String exp )
    {
        lsInvRegExpression = exp;
    }

    protected static void setLsinv_all( boolean lsinv_all )
    {
        OPatchEnv.lsinv_all = lsinv_all;
    }

    protected static void setLsinv_detail( boolean lsinv_detail )
    {
        OPatchEnv.lsinv_detail = lsinv_detail;
    }

    protected static void setLsinv_patch( boolean lsinv_patch )
    {
        OPatchEnv.lsinv_patch = lsinv_patch;
    }

    protected static boolean isHelp()
    {
        return help;
    }

    protected static void setHelp( boolean help )
    {
        OPatchEnv.help = help;
    }

    protected static void setRetry( int retry )
    {
        OPatchEnv.retry = retry;
    }

    protected static void setDelay( int delay )
    {
        OPatchEnv.delay = delay;
    }

    protected static boolean isReport()
    {
        return OPatchEnv.report;
    }

    protected static void setReport( boolean flag )
    {
        OPatchEnv.report = flag;
    }

    protected static String getOSName()
    {
        return osName;
    }

    protected static boolean isLinux()
    {
        String osName = getOSName();
        // Exact, case-insensitive match on the whole os.name value captured at class load, so
        // "Linux" and "LINUX" both match.
        return osName.equalsIgnoreCase( "linux" );
    }

    /**
     * Reads the osName captured at class load. The pattern requires the string to start with W or
     * w followed by "indow", so "Windows XP" and "windows" both match.
     */
    protected static boolean isWindows()
    {
        // accepts "Windows" as well as "windows"
        return osName.matches( "[W|w]indows*.*" );
    }

    public static String getPatchStorageName()
    {
        return PATCH_STORAGE_DIRECTORY;
    }

    public static String getPatchStorageDirectoryPath( String oracleHomePath )
    {
        // For example, "/u01/oh" gives "/u01/oh/.patch_storage". Only the string is built; nothing
        // is created on disk.
        StringBuffer buff = new StringBuffer( oracleHomePath );
        buff.append( File.separator );
        buff.append( getPatchStorageName() );

        return buff.toString();
    }

    public static String getPatchStorageDirectoryPath( String oracleHomePath, String cookedPatchID )
    {
        // For example, "/u01/oh" with "0118482_06_03_04_11_30" gives
        // "/u01/oh/.patch_storage/0118482_06_03_04_11_30". The other per-patch paths extend this
        // one.
        StringBuffer buff = new StringBuffer( oracleHomePath );
        buff.append( File.separator );
        buff.append( PATCH_STORAGE_DIRECTORY );
        buff.append( File.separator );
        buff.append( cookedPatchID );

        return buff.toString();
    }
    
    public static String getRacSubdirName()
    {
    	return PATCH_RAC;
    }
    
    public static String getPatchStorageRacDirectoryPath( String oracleHomePath, String cookedPatchID )
    {
    	// Gives <home>/.patch_storage/<cookedPatchID>/rac without creating it.
    	StringBuffer buff = new StringBuffer( oracleHomePath );
    	buff.append( File.separator );
    	buff.append( PATCH_STORAGE_DIRECTORY );
    	buff.append( File.separator );
    	buff.append( cookedPatchID );
    	buff.append( File.separator );
    	buff.append( PATCH_RAC );

        return buff.toString();
    }

    protected static String getPatchStorageRacModeFile( String oracleHomePath, String cookedPatchID )
    {
    	// Gives <home>/.patch_storage/<cookedPatchID>/rac/mode.txt. The public overload below
    	// gives the same result when passed the rac directory itself.
    	StringBuffer buff = new StringBuffer( oracleHomePath );
    	buff.append( File.separator );
    	buff.append( PATCH_STORAGE_DIRECTORY );
    	buff.append( File.separator );
    	buff.append( cookedPatchID );
    	buff.append( File.separator );
    	buff.append( PATCH_RAC );
    	buff.append( File.separator );
    	buff.append( PATCH_RAC_FILE );

        return buff.toString();
    }

    public static String getPatchStorageRacModeFile( String patchStorageRacDir )
    {
    	StringBuffer buff = new StringBuffer( patchStorageRacDir );
    	buff.append( File.separator );
    	buff.append( PATCH_RAC_FILE );

        return buff.toString();
    }

    protected static boolean isCreateRacFile()
    {
    	return createRacFile;
    }
    
    protected static void setCreateRacFile( boolean flag )
    {
    	createRacFile = flag;
    }
    
    protected static String getBackupDirectoryPath( String oracleHomePath, String cookedPatchID )
    {
        // Gives <home>/.patch_storage/<cookedPatchID>/backup. createRestoreFile embeds this path
        // in the restore script as the copy source.
        String backupDir = getPatchStorageDirectoryPath( oracleHomePath, cookedPatchID );

        StringBuffer buff = new StringBuffer( backupDir );
        buff.append( File.separator );
        buff.append( BACKUP_DIRECTORY );

        return buff.toString();
    }

    protected static String getPatchBackupDirectoryPath( String oracleHomePath, String cookedPatchID )
    {
        String backupDir = getPatchStorageDirectoryPath( oracleHomePath, cookedPatchID );

        StringBuffer buff = new StringBuffer( backupDir );
        buff.append( File.separator );
        buff.append( PATCH_BACKUP );

        return buff.toString();
    }

    protected static String getPatchScratchDirectoryPath( String oracleHomePath, String cookedPatchID )
    {
        // Unlike the other path builders, this one creates the scratch directory with any missing
        // parents before returning the path.
        String backupDir = getPatchStorageDirectoryPath( oracleHomePath, cookedPatchID );

        StringBuffer buff = new StringBuffer( backupDir );
        buff.append( File.separator );
        buff.append( PATCH_SCRATCH );

        File fileScratch = new File( buff.toString() );
        if ( !fileScratch.exists() )
        {
            fileScratch.mkdirs();
        }

        return buff.toString();
    }

    protected static boolean setupPatchBackup( String oracleHomePath, String cookedPatchID )
    {
        // Returns true when the original_patch directory already exists or mkdirs succeeds. It
        // returns false only when creation fails.
        String patchStorage = getPatchBackupDirectoryPath( oracleHomePath, cookedPatchID );

        File f = new File( patchStorage );
        boolean ok = true;
        if ( !f.exists() )
        {
            ok = f.mkdirs();
        }

        return ok;
    }

    protected static boolean setupPatchRestore( String oracleHomePath, String cookedPatchID )
    {
        // Same contract as setupPatchBackup, but for the backup directory that the restore script
        // copies from.
        String patchStorage = getBackupDirectoryPath( oracleHomePath, cookedPatchID );

        File f = new File( patchStorage );
        boolean ok = true;
        if ( !f.exists() )
        {
            ok = f.mkdirs();
        }

        return ok;
    }

    protected static String getRollbackDirectoryPath( String oracleHomePath, String cookedPatchID )
    {
        // Gives <home>/.patch_storage/<cookedPatchID>/files. The generated restore script deletes
        // this directory before copying the backup back.
        String backupDir = getPatchStorageDirectoryPath( oracleHomePath, cookedPatchID );

        StringBuffer buff = new StringBuffer( backupDir );
        buff.append( File.separator );
        buff.append( FILES_DIRECTORY );

        return buff.toString();
    }

    protected static String getRestoreFileLPath( String oracleHomePath, String cookedPatchID )
    {
        // The script name follows the platform: restore.bat when isWindows is true, restore.sh
        // otherwise. It lives directly in the cooked patch directory.
        boolean isWindow = OPatchEnv.isWindows();
        String rbFileLoc = getPatchStorageDirectoryPath( oracleHomePath, cookedPatchID );

        StringBuffer rtFilePath = new StringBuffer( rbFileLoc );
        rtFilePath.append( File.separator );
        if ( isWindow )
            rtFilePath.append( "restore.bat" );
        else
            rtFilePath.append( "restore.sh" );

        return rtFilePath.toString();
    }

    protected static String getManualMakeFile( String oracleHomePath, String cookedPatchID )
    {
        // Gives <home>/.patch_storage/<cookedPatchID>/make.txt; no file is created here.
        String patchStorage = getPatchStorageDirectoryPath( oracleHomePath, cookedPatchID );

        StringBuffer makeFile = new StringBuffer( patchStorage );
        makeFile.append( File.separator );
        makeFile.append( "make.txt" );

        return makeFile.toString();
    }

    protected static String getManualAutoRollbackMakeFile( String oracleHomePath, String autorbPatchID, String cookedPatchID )
    {
        // For example, autorbPatchID "123" gives
        // <home>/.patch_storage/<cookedPatchID>/make_autorb_123.txt.
        String patchStorage = getPatchStorageDirectoryPath( oracleHomePath, cookedPatchID );

        StringBuffer makeFile = new StringBuffer( patchStorage );
        makeFile.append( File.separator );
        makeFile.append( "make_autorb_" );
        makeFile.append( autorbPatchID );
        makeFile.append( ".txt" );

        return makeFile.toString();
    }

    protected static boolean setupPatchStorage( String oracleHomePath )
    {
        // Creates <home>/.patch_storage and any missing parents. It returns true when the
        // directory already exists.
        String patchStorage = getPatchStorageDirectoryPath( oracleHomePath );

        File f = new File( patchStorage );
        boolean ok = true;
        if ( !f.exists() )
        {
            ok = f.mkdirs();
        }

        return ok;
    }

    protected static boolean setupPatchStorage( String oracleHomePath, String cookedPatchID )
    {
        // Creates .patch_storage with mkdir, which needs the home directory to exist already, and
        // returns false at once if that fails. It then creates <cookedPatchID>/backup with mkdirs.
        // If backup already exists, the result stays true.
        String patchStorage = getPatchStorageDirectoryPath( oracleHomePath );

        File f = new File( patchStorage );
        boolean ok = true;
        if ( !f.exists() )
        {
            ok = f.mkdir();
            if ( !ok ) return false;
        }

        String backup = getBackupDirectoryPath( oracleHomePath, cookedPatchID );
        f = new File( backup );
        if ( !f.exists() )
        {
            ok = f.mkdirs();
        }

        return ok;
    }

    public static String getPatchFilemapInfoLoc( String oracleHomePath, String patchID )
    {
        String oh = null;
        // A null home is treated as "", so the path then starts with the separator. For example,
        // patchID "123" gives "/inventory/oneoffs/123" on Unix.
        if ( oracleHomePath == null )
            oh = "";
        else
            oh = oracleHomePath;

        StringBuffer buff = new StringBuffer( oh );
        buff.append( File.separator );
        buff.append( "inventory" );
        buff.append( File.separator );
        buff.append( "oneoffs" );
        buff.append( File.separator );
        buff.append( patchID );

        return buff.toString();
    }

    protected static String getPatchloc()
    {
        return patchloc;
    }

    /**
     * In silent mode the answer is N.
     */
    protected static boolean proceedWithOperationDefaultNo( StringBuffer buff )
    {
        return proceedWithOperation( buff, false );
    }

    /**
     * In silent mode the answer is Y.
     */
    protected static boolean proceedWithOperationDefaultYes( StringBuffer buff )
    {
        return proceedWithOperation( buff, true );
    }

    private static boolean proceedWithOperation( StringBuffer buff, boolean silentResult )
    {
        boolean result = false;
        // The caller's question is wrapped in message OUI-67057 and printed. The answer comes
        // either from silent mode or from the console loop in waitForUserYesNo.
        String str = OLogger.getString( "OUI-67057", new Object [] { buff.toString() } );
        OLogger.println( str );
        if ( isSilent() )
        {
            try
            {
                // 3 * 1000 = 3000 ms. Any interruption or other throwable during the sleep is
                // swallowed and the default answer is used anyway.
                Thread.sleep( SILENT_PAUSE * 1000 );
            }
            catch (Throwable t)
            {
            }
            result = silentResult;
            String autoAns = ( result ) ? "Y (auto-answered by -silent)" : "N (auto-answered by -silent)";
            OLogger.println( autoAns );
        }
        else
        {
            result = waitForUserYesNo();
        }
        if ( result )
        {
            // Reassigns only the local parameter; the StringBuffer the caller passed in is left
            // unchanged.
            buff = new StringBuffer( "User Responded with: Y" );
            OLogger.log( OLogger.INFO, buff.toString() );
        }
        else
        {
            buff = new StringBuffer( "User Responded with: N" );
            OLogger.log( OLogger.INFO, buff.toString() );
        }
        return result;
    }

    protected static String waitForUserInput()
    {
        // Starts as "" so that silent mode, or a read that throws IOException, yields an empty
        // string rather than null.
        String result = new String();
        if ( isSilent() )
        {
            try
            {
                Thread.sleep( SILENT_PAUSE * 1000 );
            }
            catch (Throwable t)
            {
            }
            return result;
        }

        // A new reader wraps System.in on every call.
        BufferedReader stdin = new BufferedReader( new InputStreamReader( System.in ) );

        try
        {
            StringBuffer ts = new StringBuffer( "Start to wait for user-input at " );
            OLogger.logTime( ts );
            long then = System.currentTimeMillis();
            // readLine returns null at end of input, and that null is passed back to the caller;
            // waitForUserYesNo turns it into N.
            result = stdin.readLine();
            long now = System.currentTimeMillis();
            ts = new StringBuffer( "Finish waiting for user-input at " );
            OLogger.logTime( ts );
            long elapsedTime = now - then;
            // Only successful reads are timed; the elapsed milliseconds are added to the running
            // total returned by getTotalTimeSpentOnUserInput.
            totalTimeSpentOnUserInput += elapsedTime;
        }
        catch ( IOException e )
        {
            OLogger.error( "OUI-67016" );
        }

        return result;
    }

    protected static boolean waitForUserYesNo()
    {
        String result = new String();

        // Accepts Y, YE, YES, N and NO in any case, and asks again on anything else; end of input
        // counts as N. This must not be reached in silent mode: input is then always "", so the
        // loop never ends.
        while ( true )
        {
            result = waitForUserInput();
            if ( result == null )
            {
                return false;
            }
            result = result.toUpperCase();
            if ( result.equals( "Y" ) || result.equals( "YE" ) || result.equals( "YES" ) )
            {
                return true;
            }
            else
            if ( result.equals( "N" ) || result.equals( "NO" ) )
            {
                return false;
            }
            else
            {
                OLogger.println( "Could not recognize input. Please re-enter." );
            }
        }
    }

    /**
     * Any line, an empty line or end of input all count as confirmation, so the result is always
     * true.
     */
    protected static boolean waitForUserEnter()
    {
        waitForUserInput();
        return true;
    }

    /**
     * This is only for *NIX systems.
     * In case of windows, return empty array
     *
     * Given a list of files in the input parameter, this
     * method finds out if those files are being "fuser"-d
     * Any file under "fuser" will be returned. A simple design
     * is used here, we just follow what OUI is currently doing.
     */
    protected static String [] fuserVerifyFiles( String [] files )
    {
        // Returned when nothing is found in use: an empty array, never null.
        String [] result = new String[0];

        if ( isWindows() )
        {
            return result;
        }

        // step (0) Get fuser location
        String [] fuserLocList = StringResource.fuserLocList;
        OLogger.info( "OUI-67122" );
        SystemCall.ExecReturn ret = null;
        String fuserLoc = new String();
        File tmpF = null;
        // Every candidate directory is checked and logged. If fuser exists in several of them, the
        // last one in StringResource.fuserLocList wins.
        for ( int i=0; i< fuserLocList.length; i++ )
        {
            StringBuffer tmpSb = new StringBuffer( fuserLocList[i] );
            tmpSb.append( File.separator );
            tmpSb.append( "fuser" );
            tmpF = new File( tmpSb.toString() );
            tmpSb.insert( 0, "Looking for fuser at: " );
            if ( tmpF.isFile() )
            {
                fuserLoc = tmpF.toString();
                tmpSb.append( " FOUND" );
            }
            OLogger.debug( tmpSb );
        }
        if ( fuserLoc.equals("") )
        {
            StringBuffer tmpSb = new StringBuffer( "fuser could not be located" );
            for ( int i=0; i< fuserLocList.length; i++ )
            {
                tmpSb.append( " " );
                tmpSb.append( fuserLocList[i] );
            }
            // fuser verification may be bypassed, so this is only a debug message
            OLogger.debug( tmpSb );
            // When no fuser binary is found, the input array itself is returned, so every given
            // file is reported as in use.
            return files;
        }

        // step (1) run fuser command to get the info
        String [] systemCommand = new String[2];
        ArrayList tmpAl = new ArrayList();
        for ( int i=0; i< files.length; i++ )
        {
            // run fuser command
            // fuser <filename>
            StringBuffer commSb = new StringBuffer( fuserLoc );
            commSb.append( " " );
            commSb.append( files[i] );
            // The whole command is put into one string; for example, "/bin/fuser
            // /tmp/PATCH/13159471/fusedFile.txt".
            systemCommand[0] = commSb.toString();
            StringBuffer tmpB = new StringBuffer( "OPatchEnv.fuserVerifyFiles() fuser command set to: ");
            tmpB.append( systemCommand[0] );
            OLogger.debug( tmpB );
            tmpF = new File( files[i] );
            // Files that do not exist are skipped and are never reported.
            if ( tmpF.exists() )
            {
                String runDir = tmpF.getParent();
                OLogger.log( OLogger.INFO, new StringBuffer().append( "Invoking fuser on \"" ).append( files[i] ).append( "\"" ).toString() );
                StringBuffer ts = new StringBuffer( "Start fuser command " );
                ts.append( systemCommand[0] );
                ts.append( " at " );
                OLogger.logTime( ts );
                // Runs with the file's parent directory as the working directory and waits for the
                // result, logging start and finish times around the call.
                ret = SystemCall.runtimeExec( systemCommand, runDir );
                ts = new StringBuffer( "Finish fuser command " );
                ts.append( systemCommand[0] );
                ts.append( " at " );
                OLogger.logTime( ts );
                tmpB = new StringBuffer( ret.toString() );
                OLogger.debug( tmpB );
                // Output is examined only when the call reports success; otherwise the file is not
                // reported.
                if ( ret.isOK() )
                {
                    // simple design,
                    // alias from OUI design, just to follow OUI call
                    String nMesg = ret.getNormalMessage();
                    if ( nMesg.startsWith( files[i] ) )
                    {
                        // The output must begin with the exact path passed in. For example,
                        // "/tmp/PATCH/13159471/fusedFile.txt:   21002e" splits into the path plus
                        // colon and "21002e". The second word starts with digits, so the file is
                        // added to the result.
                        String [] words = nMesg.split( "\\s+" );
                        // fuser format is like this:
                        // /bin/fuser /tmp/PATCH/13159471/fusedFile.txt
                        // /tmp/PATCH/13159471/fusedFile.txt:   21002e
                        if ( words.length > 1 )
                        {
                            Pattern pDigit = Pattern.compile( "^\\d+" );
                            Matcher mDigit = pDigit.matcher( words[1] );
                            if ( mDigit.find() )
                            {
                                // good file, somebody has fuser-d this file too.
                                tmpAl.add( files[i] );
                            }
                        }
                    }
                }
            }
        }

        // step (2) return fuser-ed files
        if ( tmpAl.size() > 0 )
        {
            // Copies the collected paths into a String array in the order the files were given.
            result = new String[tmpAl.size()];
            tmpAl.toArray( result );
        }

        return result;
    }

    protected static boolean isSyntaxError()
    {
        return syntaxError;
    }

    protected static String getSyntaxErrorMsg()
    {
        return syntaxErrorMsg;
    }

    protected static void setSyntaxError( boolean syntaxError )
    {
        OPatchEnv.syntaxError = syntaxError;
    }

    protected static void setSyntaxErrorMsg( String msg )
    {
        OPatchEnv.syntaxErrorMsg = msg;
    }

    protected static void setSyntaxError( boolean syntaxError, String msg )
    {
        // Convenience form that sets the flag and its message together.
        setSyntaxError( syntaxError );
        setSyntaxErrorMsg( msg );
    }

    protected static boolean isNolink()
    {
        return nolink;
    }

    protected static void setNolink( boolean b )
    {
        nolink = b;
    }

    protected static boolean isMinDowntime()
    {
        return minDowntime;
    }

    protected static void setMinDowntime( boolean b )
    {
        minDowntime = b;
    }

    protected static boolean isAllNode()
    {
        return allNode;
    }

    protected static void setAllNode( boolean b )
    {
        allNode = b;
    }

    protected static void setUtilOption( String option )
    {
        utilOption = option;
    }

    protected static String getUtilOption()
    {
        return utilOption;
    }

    protected static void setPrereqOption( String option )
    {
        prereqOption = option;
    }

    protected static String getPrereqOption()
    {
        return prereqOption;
    }

    public String toString()
    {
        // Delegates to getToString, so printing an instance throws NoSuchElementException when no
        // home can be resolved.
        return OPatchEnv.getToString();
    }

    protected static String getToString()
    {
        // Calls getOracleHome several times, so it also caches the resolved home as a side effect.
        // None of the path builders used here create directories, except that none of them is the
        // scratch builder.
        StringBuffer sb = new StringBuffer();
        sb.append( "[OPatchEnv: " );
        sb.append( "OracleHome=\"" ); sb.append( getOracleHome() );sb.append( "\"" );
        sb.append( ", force= " ); sb.append( isForce() );
        sb.append( ", report= " ); sb.append( isReport() );
        sb.append( ", inv. mod.= " ); sb.append( isInvmod() );
        sb.append( ", system mod.= " ); sb.append( isSysmod() );
        sb.append( ", local mode= " ); sb.append( isLocal() );
        sb.append( ", lsinv all= " ); sb.append( isLsinv_all() );
        sb.append( ", lsinv detail= " ); sb.append( isLsinv_detail() );
        sb.append( ", lsinv patch= " ); sb.append( isLsinv_patch() );
        sb.append( ", nolink= " ); sb.append( isNolink() );
        sb.append( ", Retry=" ); sb.append( getRetry() );
        sb.append( ", Delay=" ); sb.append( getDelay() );
        sb.append( ", CallerName=" ); sb.append( getCallerName() );
        sb.append( ", CallerVersion=" ); sb.append( getCallerVersion() );
        sb.append( ", SessionType=" ); sb.append( getSessionType() );
        sb.append( ", JdkLoc=" ); sb.append( getJdkLoc() );
        sb.append( ", JreLoc=" ); sb.append( getJreLoc());
        sb.append( ", OracleHome via -oh=" ); sb.append( getCmdOracleHome());
        sb.append( ", OracleHome via env.=" ); sb.append( getEnvOracleHome());
        sb.append( ", OracleHome via response file=" ); sb.append( getRspOracleHome());
        sb.append( ", InvPtrLoc=" ); sb.append( getInvPtrLoc() );
        sb.append( ", No relink=" ); sb.append( isNolink() );
        sb.append( ", Patch ID used in Rollback=" ); sb.append( getRollbackPatchid() );
        sb.append( ", Patch ID with OPack timestamp=" ); sb.append( getCookedPatchID() );
        sb.append( ", PreOpt=" ); sb.append( getPreopt() );
        sb.append( ", PostOpt=" ); sb.append( getPostopt() );
        sb.append( ", OSName=" ); sb.append( getOSName() );
        sb.append( ", IsWindows=" ); sb.append( isWindows() );
        sb.append( ", .patch_storage=" ); sb.append( getPatchStorageDirectoryPath( getOracleHome() ) );
        // Uses the current cookedPatchID even when it is still "", in which case the per-patch
        // paths end at .patch_storage plus a trailing separator.
        sb.append( ", .patch_storage/<ID>=" ); sb.append( getPatchStorageDirectoryPath( getOracleHome(), getCookedPatchID() ) );
        sb.append( ", Whole patch is saved to=" ); sb.append( getPatchBackupDirectoryPath( getOracleHome(), getCookedPatchID() ) );
        sb.append( ", Backup for Restore path=" ); sb.append( getBackupDirectoryPath( getOracleHome(), getCookedPatchID() ) );
        sb.append( ", Backup for Rollback path=" ); sb.append( getRollbackDirectoryPath( getOracleHome(), getCookedPatchID() ) );
        sb.append( ", FilesMap info from=" ); sb.append( getPatchFilemapInfoLoc( getOracleHome(), "<Patch_ID>" ) );
        sb.append( ", PatchLoc=" ); sb.append( getPatchloc() );
        sb.append( ", SyntaxErrorMsg=" ); sb.append( getSyntaxErrorMsg() );
        sb.append( " ]" );
        return sb.toString();
    }

    protected static String getInvPtrLoc_OraInst()
    {
        // (1) Check if InvPtrLoc specified
        String oraInstLoc = getInvPtrLoc();
        // Returns the explicitly supplied pointer file only when it exists and is readable, and ""
        // otherwise. printOPatchHeader relies on that "" to detect a bad user value.
        if ( oraInstLoc == null || oraInstLoc.equals("") )
        {
            return "";
        }
        else
        {
            File f = new File( oraInstLoc );
            if ( f.exists() && f.canRead() )
            {
                return oraInstLoc;
            }
            else
            {
                return "";
            }
        }
    }

    protected static String getOracleHome_OraInst( String oracleHomePath )
    {
        // (2) If no InvPtrLoc, then check at Home_Loc/oraInst.loc
        StringBuffer buff = new StringBuffer( oracleHomePath );
        buff.append( File.separator );
        buff.append( "oraInst.loc" );
        String oraInstLoc = buff.toString();
        File f = new File( oraInstLoc );
        if ( f.exists() && f.canRead() )
        {
            return oraInstLoc;
        }
        else
        {
            return "";
        }
    }

    protected static String getDefault_OraInst()
    {
        // (3) Get the oraInst.loc locally in the default location
        String oraInstLoc = "";
        // Windows takes the location from the installer's property loader. Other platforms use a
        // path fixed by the platform code.
        OiipgPropertyLoader loader = new OiipgPropertyLoader();

        try
        {
            if ( isWindows() )
            {
                oraInstLoc = loader.getLocationFileLoc();
            }
            else
            {
                switch ( OiixPlatform.getCurrentPlatform() )
                {
                    // Platform codes 46, 198 and 610 from OiixPlatform.getCurrentPlatform use
                    // /etc/oraInst.loc; any other code uses /var/opt/oracle/oraInst.loc.
                    case 46:
                        oraInstLoc = "/etc/oraInst.loc";
                        break;

                    case 198:
                    case 610:
                        oraInstLoc = "/etc/oraInst.loc";
                        break;

                    default:
                        oraInstLoc = "/var/opt/oracle/oraInst.loc";
                        break;
                }
            }

            // Guards against the loader returning null on Windows before a File is built from the
            // value.
            if ( oraInstLoc == null )
                return "";

            File f = new File( oraInstLoc );
            if ( f.exists() && f.canRead() )
                return oraInstLoc;
            else
                return "";
        }
        catch ( Exception e )
        {
            // Any exception from the loader, the platform lookup or the file checks yields "",
            // like a missing file.
            return "";
        }
    }

    protected static String getCentralInvLoc( String oraInstLocFile )
    {
        try
        {
            // read the central inventory location from the file;
            Properties prop = new Properties();
            // Reads the file in key=value format; for example, a line
            // "inventory_loc=/u01/oraInventory" makes the method return "/u01/oraInventory".
            FileInputStream fis = new FileInputStream( oraInstLocFile );
            prop.load( fis );
            fis.close();
            String key = "inventory_loc"; // All lower case
            String centralInvLoc = prop.getProperty( key );
            if ( centralInvLoc == null )
            {
                return "n/a";
            }
            else
            {
                return centralInvLoc;
            }
        }
        catch ( Throwable t )
        {
            // Any failure, such as a missing or unreadable file or a load error, gives "n/a", the
            // same as a missing key.
            return "n/a";
        }
    }

    protected static String getOraInst_Loc( String oracleHomePath )
    {
        // (1) check InvPtrLocFile
        String oraInstLoc = getInvPtrLoc_OraInst();
        if ( !oraInstLoc.equals("") )
        {
            // we already have it
            // for Windows and *NIX also
            return oraInstLoc;
        }

        // (2) check Oracle_Home/oraInst.loc
        oraInstLoc = getOracleHome_OraInst( oracleHomePath );
        if ( !oraInstLoc.equals("") )
        {
            // we already got it, set it
            return oraInstLoc;
        }

        // (3) try default location, so we can get id, etc.
        oraInstLoc = getDefault_OraInst();
        if ( !oraInstLoc.equals("") )
        {
            return oraInstLoc;
        }

        return "";
    }

    /*
     * List the OPatch Environment variables
     *     OPatch.ORACLE_HOME
     *     oracle.installer.invPtrLoc
     *     oracle.installer.oui_loc
     *     oracle.installer.library_loc
     *     oracle.installer.startup_location
     *     OPatch.PLATFORM_ID
     *     os.name
     *     OPatch.NO_FUSER
     *     oracle.installer.clusterEnabled
     *     TRACING.ENABLED
     *     TRACING.LEVEL
     *     OPatch.DEBUG
     */
    protected static void dumpEnvironmentVariables()
    {
        // Reads the listed JVM system properties and prints them with the tool version, the
        // minimum installer version and the OPatchProperty path as one block. printOPatchHeader
        // calls it only in debug mode.
        Properties prop = System.getProperties();
        if ( prop != null )
        {
            String oh = prop.getProperty("OPatch.ORACLE_HOME");
            String invPtrLoc = prop.getProperty("oracle.installer.invPtrLoc");
            String loc = prop.getProperty("oracle.installer.oui_loc");
            String libLoc = prop.getProperty("oracle.installer.library_loc");
            String startup = prop.getProperty("oracle.installer.startup_location");
            String id = prop.getProperty("OPatch.PLATFORM_ID");
            String os = prop.getProperty("os.name");
            String noFuser = prop.getProperty("OPatch.NO_FUSER");
            String clusterAble = prop.getProperty("oracle.installer.clusterEnabled");
            String tracingEnabled = prop.getProperty("TRACING.ENABLED");
            String tracingLevel = prop.getProperty("TRACING.LEVEL");
            String debug = prop.getProperty("OPatch.DEBUG");

            StringBuffer buff = new StringBuffer( "Environment:\n" );
            // Properties that are not set appear as "null", since appending a null String to a
            // StringBuffer writes that word.
            buff.append( "   " ); buff.append( "OPatch.ORACLE_HOME" ); buff.append( "=" ); buff.append( oh ); buff.append( "\n" );
            buff.append( "   " ); buff.append( "oracle.installer.invPtrLoc" ); buff.append( "=" ); buff.append( invPtrLoc ); buff.append( "\n" );
            buff.append( "   " ); buff.append( "oracle.installer.oui_loc" ); buff.append( "=" ); buff.append( loc ); buff.append( "\n" );
            buff.append( "   " ); buff.append( "oracle.installer.library_loc" ); buff.append( "=" ); buff.append( libLoc ); buff.append( "\n" );
            buff.append( "   " ); buff.append( "oracle.installer.startup_location" ); buff.append( "=" ); buff.append( startup ); buff.append( "\n" );
            buff.append( "   " ); buff.append( "OPatch.PLATFORM_ID" ); buff.append( "=" ); buff.append( id ); buff.append( "\n" );
            buff.append( "   " ); buff.append( "os.name" ); buff.append( "=" ); buff.append( os ); buff.append( "\n" );
            buff.append( "   " ); buff.append( "OPatch.NO_FUSER" ); buff.append( "=" ); buff.append( noFuser ); buff.append( "\n" );
            buff.append( "   " ); buff.append( "oracle.installer.clusterEnabled" ); buff.append( "=" ); buff.append( clusterAble ); buff.append( "\n" );
            buff.append( "   " ); buff.append( "TRACING.ENABLED" ); buff.append( "=" ); buff.append( tracingEnabled ); buff.append( "\n" );
            buff.append( "   " ); buff.append( "TRACING.LEVEL" ); buff.append( "=" ); buff.append( tracingLevel ); buff.append( "\n" );
            buff.append( "   " ); buff.append( "OPatch.DEBUG" ); buff.append( "=" ); buff.append( debug ); buff.append( "\n" );
            buff.append( "   " ); buff.append( "OPATCH_VERSION" ); buff.append( "=" ); buff.append( OPatchSession.getVersion() ); buff.append( "\n" );
            buff.append( "   " ); buff.append( "Bundled OPatch Property File" ); buff.append( "=" ); buff.append( "properties" ); buff.append( "\n" );
            buff.append( "   " ); buff.append( "Minimum OUI version: " ); buff.append( OPatchSDK.REQUIRED_OUI_VERSION ); buff.append( "\n" );
            buff.append( "   " ); buff.append( "OPatch.PATH" ); buff.append( "=" ); buff.append( OPatchProperty.getPath() ); buff.append( "\n\n");

            OLogger.println( buff.toString() );
        }
    }

    protected static void printOPatchHeader()
    throws RuntimeException
    {
        // Resolves the home first, so it throws NoSuchElementException when no home is available,
        // before anything is printed.
        String oracleHomePath = getOracleHome();
        String logFile = getLogFileNameAndLocation( oracleHomePath );
        String opatchVer = OPatchSession.getVersion();

        boolean noOUI = !isInvmod();
        StringBuffer centralInvDisplay = null;
        // With inventory modification off, the header is printed with "n/a" for the inventory and
        // installer fields and the method returns without any inventory checks.
        if ( noOUI )
        {
            OLogger.info("OUI-67077", new Object[] {oracleHomePath, "n/a", "n/a", opatchVer, "n/a", "n/a", logFile } );
            return;
        }

        // get OUI Version & Location
        String ouiLoc = OPatchEnv.getOUILocation();
        if ( OLogger.isDebug() ) // print the environment variables
            dumpEnvironmentVariables();
        // The installer version comes from OPatchSDK. When debug is on, the environment dump above
        // is printed just before it.
        String ouiVer = OPatchSDK.getOUIVersion();

        // get InvPtrLoc & OraInstLoc
        String oraInstLoc = getOraInst_Loc( oracleHomePath );
        String centralInvLoc = "";

        // user supplied an invPtrLoc, but it is not a valid one
        // in this case, we throw out runtime exception so the main program
        // will catch and handle it.
        //
        // getInvPtrLoc_OraInst() returns "" if the supplied invPtrLoc
        // is missing or not readable
        String invPtrOraInstLoc = getInvPtrLoc_OraInst();
        // An explicitly supplied pointer file that is missing or unreadable is fatal even when
        // another oraInst.loc could be found. The error message is logged and then thrown as a
        // RuntimeException.
        if ( isInvPtrLocSpecified() && invPtrOraInstLoc.equals("") )
        {
            String userSupply = getInvPtrLoc();
            String error = OLogger.error("OUI-67106",
                                new Object [] { userSupply } );
            throw new RuntimeException( error );
        }

        boolean badInvPtrLoc = false;
        // With no pointer file found anywhere, the central inventory and log file are shown as
        // "n/a", and the failure is raised only after the header is printed.
        if ( !oraInstLoc.equals("") )
        {
            centralInvLoc = getCentralInvLoc( oraInstLoc );
            centralInvDisplay = new StringBuffer( centralInvLoc );
        }
        else
        {
            // oh my, missing some vital information...
            // we will need to throw some fatal error
            badInvPtrLoc = true;
            centralInvDisplay = new StringBuffer( "n/a" );
            logFile = "n/a";
        }

        // reset the InvPtrLoc to use the correct one for inventory creation
        setInvPtrLoc( oraInstLoc );

        // Printed before the failure check so the user sees which values were found even when the
        // run is about to stop.
        OLogger.info("OUI-67077", new Object[] { oracleHomePath, centralInvDisplay.toString(), oraInstLoc, opatchVer, ouiVer, ouiLoc, logFile } );

        if ( badInvPtrLoc )
        {
            String msg = OLogger.getString("OUI-67104");
            OLogger.error( "OUI-67104" );
            throw new RuntimeException( msg );
        }
    }

    //------------------
    /**
     * Test main method of this class.
     *
     * This is the java entry point.
     *
     * @param args  String arrays.
     */
    public static void main(String[] args)
    {
        // Stand-alone check that fills in a fixed home, patch location and cooked ID, then prints
        // the full state through toString.
        OLogger.setDebug( true );
        StringBuffer  tmp = new StringBuffer( "OPatchEnv::main()"+"\n" );

        OPatchEnv  env = new OPatchEnv();

        // set input
        String oracleHomePath = "C:\\Oracle";
        String patchLocation = "C:\\0118482";
        String patchID = "0118482";
        String opackTimeStamp = "06_03_04_11_30";
        String cookedPatchID = patchID + "_" + opackTimeStamp;

        OPatchEnv.setEnvOracleHome( oracleHomePath );
        OPatchEnv.setPatchloc( patchLocation );
        OPatchEnv.initCookedPatchID( cookedPatchID );

        tmp.append( env.toString() );

        // output streams
        System.out.println( tmp.toString() );
    }

    // accessors & mutators for Exit Code
    protected static int getOpatchExitCode()
    {
    	return opatchExitCode;
    }

    protected static void setOpatchExitCode(int opatchExitCode)
    {
    	OPatchEnv.opatchExitCode = opatchExitCode;
    }

    // accessors & mutators for Property File
    protected static String getPropertyFile()
    {
    	return propertyFile;
    }

    protected static void setPropertyFile( String propertyFile )
    {
    	OPatchEnv.propertyFile = propertyFile;
    }

    // accessors & mutators for Properties
    protected static Properties getOPatchProperties()
    {
    	// Returns the shared Properties object itself, so changes made by a caller are seen by
    	// every later caller.
    	return opatchProperties;
    }

    protected static void setOPatchProperties( Properties opatchProperty )
    {
    	opatchProperties = opatchProperty;
    }

    /**
     * This function creates the restore script of a patch.
     *
     * @param oracleHomePath
     * @param cookedPatchID
     * @throws IOException
     */
    protected static void createRestoreFile( String oracleHomePath,
                                      String cookedPatchID )
        throws IOException
    {
        // Writes restore.sh or restore.bat into the cooked patch directory. The script takes
        // ORACLE_HOME from its environment, deletes the rollback area and copies the backup area
        // back into the home. It throws IOException if the file cannot be written.
        StringBuffer buff = new StringBuffer( "Locker::createRestoreFile() ");
        OLogger.debug( buff );

        /*
         * Generate restore scripts
         *    <oracle_home>/.patch_storage/<cookedPatchID>/restore.[sh|bat]
         */
        String rtFilePath = getRestoreFileLPath( oracleHomePath, cookedPatchID );

        buff = new StringBuffer( "  creating file " );
        buff.append( rtFilePath );
        OLogger.debug( buff );

        buff = new StringBuffer( "Creating script \"" );
        buff.append( rtFilePath );
        buff.append( "\"..." );
        OLogger.log( OLogger.FINE, buff.toString() );
        File rbFile = new File( rtFilePath );
        boolean isWindow = OPatchEnv.isWindows();
        FileWriter fw = null;
        try
        {
            // FileWriter replaces any existing script of the same name.
            fw = new FileWriter( rbFile );

            // build the content of the restore script

            StringBuffer restoreArea = new StringBuffer( OPatchEnv.getBackupDirectoryPath( oracleHomePath, cookedPatchID ));
            StringBuffer rollbackArea = new StringBuffer( OPatchEnv.getRollbackDirectoryPath( oracleHomePath, cookedPatchID ));

            String varOH = null;
            // The script refers to the home through OH, so it works wherever ORACLE_HOME points
            // when it is run.
            if ( isWindow )
            {
                varOH = "%OH%";
            }
            else // *NIX, Linux
            {
                varOH = "$OH";
            }

            // pre-process OH We remove end separator
            if ( oracleHomePath.endsWith("/") ||
                 oracleHomePath.endsWith("\\") )
            {
                // Removes only one trailing slash or backslash, so that the home matches the front
                // of the paths built above.
                oracleHomePath = oracleHomePath.substring( 0, oracleHomePath.length()-1 );
            }

            // replace the Oracle Home path by the OH variable of the script
            int index = restoreArea.indexOf( oracleHomePath );
            // For example, home "/u01/oh" turns "/u01/oh/.patch_storage/123_ts/backup" into
            // "$OH/.patch_storage/123_ts/backup".
            if ( index != -1 )
            {
                restoreArea.replace( index, index + oracleHomePath.length(), varOH );
                index = restoreArea.indexOf( oracleHomePath, index );
            }
            // make sure legal OH
            while ( index != -1 &&
                    (restoreArea.charAt(index-1) == ' ' ||
                     restoreArea.charAt(index-1) == '\n' ))
            {
                // Later occurrences are replaced only while the character before them is a space
                // or newline; the search resumes at the position of the last replacement.
                restoreArea.replace( index, index + oracleHomePath.length(), varOH );
                index = restoreArea.indexOf( oracleHomePath, index );
            }
            // Same substitution for the rollback area; for example,
            // "/u01/oh/.patch_storage/123_ts/files" becomes "$OH/.patch_storage/123_ts/files".
            index = rollbackArea.indexOf( oracleHomePath );
            if ( index != -1 )
            {
                rollbackArea.replace( index, index + oracleHomePath.length(), varOH );
                index = rollbackArea.indexOf( oracleHomePath, index );
            }
            // make sure legal OH
            while ( index != -1 &&
                    (rollbackArea.charAt(index-1) == ' ' ||
                     rollbackArea.charAt(index-1) == '\n' ))
            {
                rollbackArea.replace( index, index + oracleHomePath.length(), varOH );
                index = rollbackArea.indexOf( oracleHomePath, index );
            }

            if ( isWindow )
            {
                buff = new StringBuffer( "@echo off\n" );
                buff.append( "REM " ); buff.append( OLogger.getString( "OUI-67213",
                             new Object [] { "2005" } )); buff.append( "\n\n" );

// The batch header reads ORACLE_HOME into OH and exits with 1 if it is empty. It asks Y/N unless
// the first argument is -silent, and proceeds only on Y or y; any other reply exits with 0.
buff.append( "REM # Get ORACLE_HOME from environment variable \"ORACLE_HOME\"\n" +
             "set OH=%ORACLE_HOME%\n\nREM # Error out if OH is not set\n" +
             "if NOT \"%OH%\" == \"\"  goto MODIFY_FILES\n" +
             "    echo Oracle Home is not set.\n" +
             "    echo Please set env. variable ORACLE_HOME and try again.\n" +
             "    echo Script failed to proceed.\n" +
             "    set ERROR_LEVEL=1\n" +
             "    exit %ERROR_LEVEL%\n\n" +
             ":MODIFY_FILES\n\n" +
             "echo Modifying Oracle Home( %OH% )\n" +
             "echo Do you want to proceed? [Y/N]\n" +
             "if \"%1\" == \"-silent\" goto PROCEED\n" +
             "set /p response= ^>\n\n" +
             "if \"%response%\" == \"Y\" goto PROCEED\n" +
             "if \"%response%\" == \"y\" goto PROCEED\n" +
             "echo User responded with : %response%\n" +
             "exit 0;\n\n" +
             ":PROCEED\n" +
             "echo User responded with : Y\n\n");

                buff.append( "\n\n" );
                // Deletes the rollback area silently, then copies the whole backup tree into %OH%,
                // including subdirectories, overwriting files and continuing past errors.
                buff.append( "rmdir /S /Q " ); buff.append( rollbackArea.toString() ); buff.append( "\n\n" );
                buff.append( "xcopy " );
                buff.append( restoreArea.toString() );
                buff.append( File.separator );
                buff.append( "*.*" ); buff.append( " " );
                buff.append( varOH ); buff.append( " /E /Y /C" );
                buff.append( "\n" );

            }
            else // *NIX, LINUX
            {
                buff = new StringBuffer( "#!/bin/sh\n" );
                buff.append( "# " ); buff.append( "Copyright (c) 2004, Oracle Corporation.  All rights reserved." ); buff.append( "\n\n" );

// Shell header with the same flow: OH comes from ORACLE_HOME, the script exits 1 when it is empty,
// and -silent as the first argument answers Y. Any reply other than y or Y exits with 0.
buff.append( "# Get ORACLE_HOME from environment variable \"ORACLE_HOME\"\n" +
             "OH=${ORACLE_HOME}\n\n# Error out if OH is not set\n" +
             "if [ \"$OH\" = \"\" ]; then\n" +
             "    echo Oracle Home is not set.\n" +
             "    echo Please set env. variable ORACLE_HOME and try again.\n" +
             "    echo Script failed to proceed.\n" +
             "    exit 1\n" +
             "fi\n\n" +
             "echo \"Modifying Oracle Home( $OH )\"\n" +
             "echo \"Do you want to proceed? [Y/N]\"\n" +
             "if [ \"$1\" = \"-silent\" ]; then\n" +
             "   response=\"Y\"\n" +
             "else\n    read response;\n" +
             "fi\n\nif [ $response = \"y\" ] || [ $response = \"Y\" ]; then\n" +
             "    echo \"User responded with : Y\"\n" +
             "else\n" +
             "    echo \"User responded with : $response\"\n" +
             "    exit 0\n" +
             "fi\n\n");

                buff.append( "\n\n" );
                // Deletes the rollback area, changes into the backup area and copies its entries
                // recursively into $OH with forced overwrite.
                buff.append( "\\rm -rf " ); buff.append( rollbackArea.toString() ); buff.append( "\n\n" );
                // make the copy command
buff.append( "cd " );
buff.append( restoreArea.toString() );
buff.append( "\n" );
buff.append( "for dname in \"`\\ls -1A`\" ; do" );
buff.append( "\n" );
buff.append(  "    \\cp -fR $dname " );
buff.append( varOH ); buff.append( " ;" );
buff.append( "\n" );
buff.append( "done" );
                buff.append( "\n" );
            }
            fw.write( buff.toString() );

            // Both variants end by echoing the success line; the writer is flushed and closed only
            // on this normal path.
            fw.write( "\necho Restore succeeded.\n" );

            fw.flush();
            fw.close();
        }
        catch ( IOException e )
        {
            // On a write failure the writer is closed quietly and the original exception is
            // rethrown; a partly written script may remain on disk.
            if ( fw != null )
            {
                try
                {
                    fw.close();
                }
                catch ( IOException x )
                {
                }
            }
            throw e;
        }
    }
}
