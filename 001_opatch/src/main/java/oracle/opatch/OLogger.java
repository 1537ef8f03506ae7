/*
 * Static logging facility that sends messages to the console and, once a session log is opened, to
 * a log file through a TeePrintStream that also takes over System.out and System.err. Messages
 * come either as plain strings or as keys looked up in a ResourceBundle
 * (oracle.opatch.OPatchRuntimeRes by default), formatted with MessageFormat and prefixed with the
 * key. log then applies two independent thresholds, logLevel for the console and logFileLevel for
 * the file. Messages above WARNING whose key carries an OUI-67 number also set the process exit
 * code through OPatchEnv, and warnings are collected so printWarningList can repeat them at the
 * end. initSessionLogFile must run before anything reaches the file; until then file writes are
 * dropped and console output goes to plain System.out.
 */
package oracle.opatch;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.logging.Level;

public class OLogger
{
    private static boolean flush = true;
    /**
     * Holds the text of every message passed to a warn overload, in call order; printWarningList
     * numbers them from 1 and getWarningListLength reports the count.
     */
    private static ArrayList warningList = new ArrayList();

    /**
     * Formats the single Date held in the static field date, created when the class loads, so
     * every call in one run returns the same text; getFormatTimeStamp and getOUIInstallTime both
     * build on it.
     */
    protected static String getTimeString()
    {
        return date.toString();
    }

    /**
     * Unlike getTimeString, takes a fresh Date on each call, so logTime and toString see the
     * actual current time.
     */
    protected static String getCurrentTimeString()
    {
        Date date = new Date();
        return date.toString();
    }

    /**
     * Echoes the collected warnings between two dashed rules, numbered from 1, through println so
     * they reach both console and log file; nothing is printed when no warning was recorded.
     */
    static void printWarningList()
    {
        int len = warningList.size();
        StringBuffer buff = null;

        if (len > 0)
        {
            println("--------------------------------------------------------------------------------");
            println("The following warnings have occurred during OPatch execution:");

            for (int i = 0; i < len; i++)
            {
                Object obj = warningList.get(i);

                // Only String entries are printed, but the counter still advances for other
                // entries, so each number matches the list position.
                if (obj instanceof String)
                {
                    buff = new StringBuffer(String.valueOf(i + 1));
                    buff.append(") ");
                    buff.append((String) obj);
                    println(buff.toString());
                }
            }

            println("--------------------------------------------------------------------------------");
        }
    }

    /**
     * Numeric thresholds taken from java.util.logging.Level, from FINEST (300) up to SEVERE
     * (1000); a larger value means a more serious message, and each *_OPTION string pairs a name
     * with its level.
     */
    final static int SEVERE = Level.SEVERE.intValue();
    final static String SEVERE_OPTION = "Severe";
    final static int WARNING = Level.WARNING.intValue();
    final static String WARNING_OPTION = "Warning";
    final static int INFO = Level.INFO.intValue();
    final static String INFO_OPTION = "Info";
    final static int CONFIG = Level.CONFIG.intValue();
    final static String CONFIG_OPTION = "Config";
    final static int FINE = Level.FINE.intValue();
    final static String FINE_OPTION = "Fine";
    final static int FINER = Level.FINER.intValue();
    final static String FINER_OPTION = "Finer";
    final static int FINEST = Level.FINEST.intValue();
    final static String FINEST_OPTION = "Finest";

    /**
     * Console threshold: log prints a message only when its level is at least this value.
     */
    private static int logLevel = INFO;
    /**
     * File threshold, checked separately in justlog, so the file can record finer messages than
     * the console shows.
     */
    private static int logFileLevel = INFO;
    private static int defaultLogLevel = INFO;

    // indexed by level value, so it must hold the highest level (SEVERE)
    static String[] levelStr = new String[SEVERE + 1];

     /**
      * Fills only the seven slots that match a standard level value, leaving every other index
      * null; justlog falls back to the FINEST name for those. It runs after the fields declared
      * above it, so the array and defaultLogLevel already exist.
      */
     static
    {
        levelStr[FINEST] = Level.FINEST.getLocalizedName();
        levelStr[FINER] = Level.FINER.getLocalizedName();
        levelStr[FINE] = Level.FINE.getLocalizedName();
        levelStr[CONFIG] = Level.CONFIG.getLocalizedName();
        levelStr[INFO] = Level.INFO.getLocalizedName();
        levelStr[WARNING] = Level.WARNING.getLocalizedName();
        levelStr[SEVERE] = Level.SEVERE.getLocalizedName();

        setLogLevel(defaultLogLevel);
    }

    // we dont allow instantiation of this class
    private OLogger()
    {
    }

    // initialize the tee stream
    protected static void initSessionLogFile(String oracleHomePath) throws IOException
    {
        // Both the file name and its directory come from OPatchEnv for the given Oracle home; the
        // directory is created first because fileName is handed straight to the tee stream.
        String fileName = OPatchEnv.getLogFileNameAndLocation(oracleHomePath);
        String fileLoc = OPatchEnv.getLogFileLocation(oracleHomePath);
        File file = new File(fileName);
        File dirPath = new File(fileLoc);
        boolean ok = true;
        if (!dirPath.exists())
        {
            ok = dirPath.mkdirs();
        }
        // If the directory could not be created, no stream is installed: logStream stays null,
        // file writes in justlog are skipped and console output keeps going to System.out.
        if (ok)
        {
            try
            {
                // The tee wraps the current System.out before it is replaced; standard output and
                // standard error are then both routed into it, so prints by other code also pass
                // through the session stream.
                logStream = new TeePrintStream(System.out, fileName);
                System.setOut(logStream);
                System.setErr(logStream);
            }
            catch (IOException e)
            {
                throw e;
            }
        }
    }

    /**
     * Flushes and closes the session stream; any Throwable, including the one raised when no
     * stream was ever opened, is swallowed.
     */
    protected static void closeLogFile()
    {
        try
        {
            logStream.flush();
            logStream.close();
        }
        catch (Throwable t)
        {
            // ignore
        }
    }

    /*
     * justlog will only log the message to log file without printing the
     * message on the console.
     */
    protected static void justlog(int level, String str)
    {
        // level indexes levelStr directly, so it must lie between 0 and SEVERE; a value inside
        // that range that is not a standard level gets the FINEST name instead.
        String s = levelStr[level];
        if (s == null)
        {
            s = Level.FINEST.getLocalizedName();
        }
        StringBuffer tmpB = new StringBuffer(s);
        tmpB.append(":");
        tmpB.append(str);

        // Nothing is written before initSessionLogFile sets logStream, nor when level is below
        // logFileLevel; a write failure is ignored so logging never interrupts the caller.
        if (logStream != null && level >= logFileLevel)
        {
            try
            {
                tmpB.append("\n");
                logStream.writeSecondary(tmpB.toString());
            }
            catch (Exception e)
            {
                // ignore
            }
        }
    }

    /*
     * It takes the stringbuffer entry and appends the timestamp to it and logs
     * the whole string.
     */
    protected static void logTime(StringBuffer entry)
    {

        // Appends the current time, not the load-time stamp, and records the entry at INFO in the
        // file only; the caller's buffer is modified in place.
        String timeStamp = getCurrentTimeString();

        entry.append(timeStamp);

        justlog(INFO, entry.toString());
    }

    /*
     * Logs the given information at FINE level, indented according to the
     * type of the caller.
     */
    protected static void verbose(Object caller, StringBuffer buff)
    {
        // adding 2 spaces per each level of indent
        StringBuffer indent = new StringBuffer("");

        // Indent shows nesting: none for a session, two spaces for a component, four for an
        // action, and none for any other or null caller. The result goes through log at FINE,
        // which with the default INFO thresholds is neither printed nor written.
        if (caller != null)
        {
            if (caller instanceof OPatchSession)
            {
                indent.append("");
            }
            else if (caller instanceof PatchComponent)
            {
                indent.append("  ");
            }
            else if (caller instanceof PatchAction)
            {
                indent.append("    ");
            }
        }

        StringBuffer output = new StringBuffer(indent.toString());
        output.append(buff.toString());

        log(FINE, output.toString());
    }

    /**
     * Example: log(SEVERE, "OUI-67032:text") parses 67032 from positions 4 to 8, sets the exit
     * code to 32, prints "text" on the console if SEVERE passes logLevel, and writes the full
     * prefixed string to the file.
     */
    protected static void log(int level, String str)
    {
        // If an EXIT CODE has been set in exit-code-str, the code will be
        // extracted out and set using OPatchEnv.setOpatchExitCode()
        String msgStr = str;
        // Only levels above WARNING, that is SEVERE among the standard ones, may set an exit code.
        if (level > WARNING)
        {
            String strP = str;
            String exitCodeStr = "OUI-67";
            int opatchExitCode = 0;

            // The length check guarantees that the five digits after "OUI-" and the separator
            // exist; a number that does not parse, or is not above 67000, passes 0 to
            // setOpatchExitCode.
            if (str != null && str.startsWith(exitCodeStr) && str.length() >= 10)
            {
                strP = str.substring(4, 9);
                try
                {
                    // skip "oui-".
                    int i = Integer.parseInt(strP);

                    if (i > 67000)
                    {
                        opatchExitCode = i - 67000;
                    }
                }
                catch (Throwable t)
                {
                }
                OPatchEnv.setOpatchExitCode(opatchExitCode);
            }

        }

        if (str != null)
        {
            // At every level, the first ten characters (the key and its colon) are cut from the
            // text shown on the console.
            if (str.startsWith("OUI-67") && str.length() >= 10)
            {
                msgStr = str.substring(10);
            }
        }

        // if logLevel is >= current-logging-level,
        // print msg to console
        if (level >= logLevel)
        {
            printlnOnConsole(msgStr);
        }

        // if Warning/Severe, print msg without strippping the prefix.
        if (level >= WARNING)
        {
            // Warnings and errors keep the key in the file so the log shows which message fired;
            // lower levels store the stripped text.
            justlog(level, str);
        }
        else
        {
            justlog(level, msgStr);
        }
    }

    /**
     * Builds "key:message" from the default bundle, sends it through log and returns it. Only
     * IllegalArgumentException is turned into a fallback text naming the level and key; a missing
     * bundle or key raises MissingResourceException, which passes to the caller.
     */
    private static String logres(int level, String key)
    {
        StringBuffer str = new StringBuffer(key);
        str.append(":");
        try
        {
            str.append(getString(key));
        }
        catch (IllegalArgumentException e)
        {
            str
                    .append("Matching message not found in the Resource Bundle, logres(level, key): level=");
            str.append(level).append(", key=").append(key);
        }
        log(level, str.toString());
        return str.toString();
    }

    /**
     * Same as the single-key form, but the bundle text is a MessageFormat pattern filled from
     * objs; a malformed pattern lands in the fallback text.
     */
    private static String logres(int level, String key, Object[] objs)
    {
        StringBuffer str = new StringBuffer(key);
        str.append(":");
        try
        {
            str.append(getString(key, objs));
        }
        catch (IllegalArgumentException e)
        {
            str
                    .append("Matching message not found in the Resource Bundle, logres(level, key, objs): level=");
            str.append(level).append(", key=").append(key);
        }
        log(level, str.toString());
        return str.toString();
    }

    /**
     * Looks the key up in the bundle named sRes instead of the default one; the fallback text also
     * names that bundle.
     */
    private static String logres(int level, String sRes, String key,
            Object[] objs)
    {
        StringBuffer str = new StringBuffer(key);
        str.append(":");
        try
        {
            str.append(getString(sRes, key, objs));
        }
        catch (IllegalArgumentException e)
        {
            str
                    .append("Matching message not found in the Resource Bundle, logres(level, sRes, key, objs): level=");
            str.append(level).append(", sRes=").append(sRes).append(", key=")
                    .append(key);
        }
        log(level, str.toString());
        return str.toString();
    }

    /**
     * Bundle-specific form without arguments; the text is used as is, with no MessageFormat pass.
     */
    private static String logres(int level, String sRes, String key)
    {
        StringBuffer str = new StringBuffer(key);
        str.append(":");
        try
        {
            str.append(getString(sRes, key));
        }
        catch (IllegalArgumentException e)
        {
            str
                    .append("Matching message not found in the Resource Bundle, logres(level, sRes, key): level=");
            str.append(level).append(", sRes=").append(sRes).append(", key=")
                    .append(key);
        }
        log(level, str.toString());
        return str.toString();
    }

    /**
     * Loads the named bundle for the default locale on each call and returns the key's text; both
     * a missing bundle and a missing key surface as MissingResourceException.
     */
    protected static String getString(String sRes, String key)
    {
        try
        {
            ResourceBundle rb = null;
            try
            {
                rb = ResourceBundle.getBundle(sRes);
            }
            catch (MissingResourceException e)
            {
                throw e;
            }

            return rb.getString(key);
        }
        catch (MissingResourceException e)
        {
            throw e;
        }
    }

    protected static String getString(String key)
    {
        String str = key;
        try
        {
            // Resolves key against the default bundle; the initial assignment of key to str is
            // never returned, since a failed lookup throws.
            str = getString("oracle.opatch.OPatchRuntimeRes", key);
        }
        catch (MissingResourceException e)
        {
            throw e;
        }
        return str;
    }

    protected static String getString(String key, Object[] objs)
    {
        String str = key;
        try
        {
            // The bundle text is a MessageFormat pattern, so placeholders such as {0} are replaced
            // by objs in order; a malformed pattern throws IllegalArgumentException, which the
            // logres and printlnres callers turn into fallback text.
            str = MessageFormat.format(getString(key), objs);
        }
        catch (MissingResourceException mre)
        {
            throw mre;
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
        return str;
    }

    protected static String getString(String sRes, String key, Object[] objs)
    {
        String str = key;
        try
        {
            // Same as the default-bundle form, but the pattern comes from the bundle named sRes.
            str = MessageFormat.format(getString(sRes, key), objs);
        }
        catch (MissingResourceException mre)
        {
            throw mre;
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
        return str;
    }

    /**
     * Prints the bundle text without the key prefix, whatever logLevel is, then passes it to
     * justlog at INFO.
     */
    protected static void printlnres(String key)
    {
        StringBuffer str = null;

        try
        {
            str = new StringBuffer(getString(key));
        }
        catch (IllegalArgumentException e)
        {
            str = new StringBuffer();
            str
                    .append("Matching message not found in the Resource Bundle, printlnres(key): key=");
            str.append(key);
        }
        printlnOnConsole(str.toString());
        justlog(INFO, str.toString());
    }

    /**
     * Formatted variant; unlike logres, its fallback text names only the key.
     */
    protected static void printlnres(String key, Object[] objs)
    {
        StringBuffer str = null;
        try
        {
            str = new StringBuffer(getString(key, objs));
        }
        catch (IllegalArgumentException e)
        {
            str = new StringBuffer();
            str
                    .append("Matching message not found in the Resource Bundle, printlnres(key, objs): key=");
            str.append(key);
        }
        printlnOnConsole(str.toString());
        justlog(INFO, str.toString());
    }

    /**
     * Bypasses both the console threshold and the OUI prefix handling of log: the text is always
     * printed and offered to the file at INFO.
     */
    public static void println(String str)
    {
        printlnOnConsole(str);
        justlog(INFO, str);
    }

    /*
     * This method will be used to print the given string on the console.
     */
    public static void printlnOnConsole(String s)
    {

        // Once the tee is installed, System.out is that same stream, so the primary side is
        // addressed explicitly; before that, plain System.out is used.
        if (logStream != null)
        {
            logStream.printlnPrimary(s);
        }
        else
        {
            System.out.println(s);
        }
    }

    /*
     * Logs the debug string only when debugging is enabled.
     */
    public static void debug(StringBuffer str)
    {

        // Guarded by isDebug, so FINEST text is only handed to log once the console threshold has
        // been lowered to FINEST.
        if (isDebug())
        {
            log(FINEST, str.toString());
        }
    }

    /**
     * The error overloads log at SEVERE, which can set the exit code, and return the formatted
     * line for the caller to reuse; unlike warn, they do not record it in warningList.
     */
    protected static String error(String key)
    {
        return logres(SEVERE, key);
    }

    protected static String error(String key, Object[] objs)
    {
        return logres(SEVERE, key, objs);
    }

    protected static String error(String sRes, String key, Object[] objs)
    {
        return logres(SEVERE, sRes, key, objs);
    }

    protected static String error(String sRes, String key)
    {
        return logres(SEVERE, sRes, key);
    }

    /**
     * Logs at WARNING and also keeps the returned line for the end-of-run summary in
     * printWarningList.
     */
    protected static String warn(String key)
    {
        String str = logres(WARNING, key);
        warningList.add(str);
        return str;
    }

    protected static String warn(String key, Object[] objs)
    {
        String str = logres(WARNING, key, objs);
        warningList.add(str);
        return str;
    }

    protected static String warn(String sRes, String key, Object[] objs)
    {
        String str = logres(WARNING, sRes, key, objs);
        warningList.add(str);
        return str;
    }

    protected static String warn(String sRes, String key)
    {
        String str = logres(WARNING, sRes, key);
        warningList.add(str);
        return str;
    }

    /**
     * Logs at INFO and discards the formatted line.
     */
    protected static void info(String key)
    {
        logres(INFO, key);
    }

    protected static void info(String key, Object[] objs)
    {
        logres(INFO, key, objs);
    }

    /**
     * Accumulates lines in the shared static buff, each followed by a newline, until getSave
     * returns them all at once.
     */
    protected static void save(String s)
    {
        buff.append(s);
        buff.append("\n");
    }

    protected static String getSave()
    {
        return buff.toString();
    }

    /**
     * Produces "opatch-" plus the load-time stamp plus ".log", for example
     * opatch-YYYY_Mon_DD_HH-MM-SS-TZ_Dow.log; the local buff shadows the static one.
     */
    protected static String getLogFileName()
    {
        StringBuffer buff = new StringBuffer("opatch");
        buff.append("-");
        buff.append(getFormatTimeStamp());
        buff.append(".log");

        return buff.toString();
    }

    /**
     * Text form of the listing output: the shared base name plus ".txt".
     */
    protected static String getOutputFileNameForLsInv(String oracleHomePath, String sessionType)
    {
        StringBuffer file = getOutputFileName(oracleHomePath, sessionType);
        file.append(".txt");
        return file.toString();
    }

    /**
     * XML form: the same base name with ".xml", so the two files differ only in extension.
     */
    protected static String getOutputFileNameForLsInvXML(String oracleHomePath, String sessionType)
    {
        StringBuffer file = getOutputFileName(oracleHomePath, sessionType);
        file.append(".xml");
        return file.toString();
    }

    /**
     * Creates the output directory from OPatchEnv if it is absent, then appends the separator,
     * sessionType, a dash and the load-time stamp.
     */
    private static StringBuffer getOutputFileName(String oracleHomePath, String sessionType)
    {
        StringBuffer buff = new StringBuffer(
                OPatchEnv.getLsInvOutputFileLocation(oracleHomePath));
        String dir = buff.toString();

        //create dir if not exits
        File file = new File(dir);
        if (!file.exists())
        {
            file.mkdirs();
        }

        buff.append(java.io.File.separator);
        buff.append(sessionType);
        buff.append("-");
        buff.append(getFormatTimeStamp());

        return buff;
    }

    /*
     * Returns a string representation of the time stamp in the form
     * year_month_date_hour-min-sec-zone_day, usable in file names.
     */
    protected static String getFormatTimeStamp()
    {

        // Wraps getSafeFormatTimeStamp; "default_log" is used only if that call itself throws,
        // while its own parse failures yield an empty string.
        String s = "";
        try
        {
            s = getSafeFormatTimeStamp();
        }
        catch (Throwable t)
        {
            s = "default_log";
        }
        return s;
    }

    /*
     * Returns a string representation of OUI install time in
     * "year.month.date hh:mm:ss tz" format.
     */
    protected static String getOUIInstallTime()
    {
        // Reorders the load-time Date text, so "Dow Mon DD HH:MM:SS TZ YYYY" becomes "YYYY.Mon.DD
        // HH:MM:SS TZ"; the weekday token is read only to skip it, and any parse failure returns
        // an empty string.
        try
        {
            String str = "";

            String timeString = getTimeString();
            StringTokenizer tokenizer = new StringTokenizer(timeString, " ");

            String day = tokenizer.nextToken();
            String month = tokenizer.nextToken();
            String date = tokenizer.nextToken();
            String time = tokenizer.nextToken();
            String zone = tokenizer.nextToken();
            String year = tokenizer.nextToken();

            StringBuffer buff = new StringBuffer(year);
            buff.append(".");
            buff.append(month);
            buff.append(".");
            buff.append(date);
            buff.append(" ");
            buff.append(time);
            buff.append(" ");
            buff.append(zone);

            str = buff.toString();

            return str;
        }
        catch (Throwable t)
        {
            return "";
        }
    }

    private static String getSafeFormatTimeStamp()
    {
        try
        {
            // Date.toString gives six space-separated fields, such as "Dow Mon DD HH:MM:SS TZ
            // YYYY"; this first pass joins them with underscores, giving
            // "Dow_Mon_DD_HH:MM:SS_TZ_YYYY".
            String fileName = getTimeString();
            StringTokenizer tokenizer = new StringTokenizer(fileName, " ");
            StringBuffer buff = new StringBuffer();

            int count = tokenizer.countTokens();

            int i = 0;
            while (tokenizer.hasMoreTokens())
            {
                String eachToken = tokenizer.nextToken();

                buff.append(eachToken);
                if (i < count - 1)
                { // if not last token
                    buff.append("_");
                }
                i++;
            }

            fileName = buff.toString();

            // replacing ":" by "_"
            buff = new StringBuffer();
            // The second pass turns the colons into underscores, giving
            // "Dow_Mon_DD_HH_MM_SS_TZ_YYYY", so the string now splits into exactly eight fields on
            // "_".
            tokenizer = new StringTokenizer(fileName, ":");

            count = tokenizer.countTokens();

            i = 0;
            while (tokenizer.hasMoreTokens())
            {
                String eachToken = tokenizer.nextToken();

                buff.append(eachToken);
                if (i < count - 1)
                { // if not last token
                    buff.append("_");
                }
                i++;
            }

            String token = "_";
            tokenizer = new StringTokenizer(buff.toString(), token);

            // Fewer than eight fields makes nextToken throw, which the outer catch turns into an
            // empty string.
            String day = tokenizer.nextToken();
            String month = tokenizer.nextToken();
            String date = tokenizer.nextToken();
            String hour = tokenizer.nextToken();
            String min = tokenizer.nextToken();
            String sec = tokenizer.nextToken();
            String tz = tokenizer.nextToken();
            String year = tokenizer.nextToken();

            // Rebuilt as "YYYY_Mon_DD_HH-MM-SS-TZ_Dow", a name free of spaces and colons.
            buff = new StringBuffer(year);
            buff.append(token).append(month);
            buff.append(token).append(date);
            buff.append(token).append(hour);
            buff.append("-").append(min);
            buff.append("-").append(sec);
            buff.append("-").append(tz);
            buff.append(token).append(day);

            return buff.toString();
        }
        catch (Throwable t)
        {
            return "";
        }
    }

    /**
     * Looks only at the console threshold: true once logLevel is FINEST (300) or lower.
     */
    protected static boolean isDebug()
    {
        return getLogLevel() <= FINEST;
    }

    /**
     * Passing true lowers both thresholds to FINEST; false changes nothing, so it cannot restore
     * earlier levels.
     */
    protected static void setDebug(boolean debug)
    {
        if (debug)
        {
            setLogLevel(FINEST);
            setLogFileLevel(FINEST);
        }
    }

    protected static int getLogLevel()
    {
        return logLevel;
    }

    protected static void setLogLevel(int logLevel)
    {
        OLogger.logLevel = logLevel;
    }

    protected static int getLogFileLevel()
    {
        return logFileLevel;
    }

    protected static void setLogFileLevel(int logFileLevel)
    {
        OLogger.logFileLevel = logFileLevel;
    }

    /**
     * Writes the throwable and each of its stack frames to the log file,
     * using resource-bundle messages, through the logStream.
     */
    protected static void printStackTrace(Throwable t)
    {
        // Messages for the throwable and for each frame come from the keys OUI-67032 and OUI-67038
        // in the default bundle and go to the file only, at INFO and subject to logFileLevel; a
        // missing key throws MissingResourceException out of this method.
        StackTraceElement[] stackTrace = t.getStackTrace();
        String msgStr = null;

        msgStr = getString("OUI-67032", new Object[]
        { t.toString() });
        justlog(INFO, msgStr);

        for (int i = 0; i < stackTrace.length; i++)
        {
            msgStr = getString("OUI-67038", new Object[]
            { stackTrace[i].toString() });
            justlog(INFO, msgStr);
        }

        // Flush so the trace reaches the file even if the process ends right after.
        if (logStream != null)
        {
            logStream.flush();
        }
    }

    /**
     * Snapshot of the static settings; the value labelled logLevel is the file threshold from
     * getLogFileLevel, while debug reflects the console threshold.
     */
    public String toString()
    {

        int logLevel = getLogFileLevel();
        boolean debug = isDebug();
        String defLogFile = getLogFileName();
        String ct = getCurrentTimeString();
        String ft = getFormatTimeStamp();

        StringBuffer buff = new StringBuffer("[OLogger:  debug= ");
        buff.append(debug);
        buff.append(", logLevel= ");
        buff.append(logLevel);
        buff.append(", logFileName= ");
        buff.append(defLogFile);
        buff.append(", current time= ");
        buff.append(ct);
        buff.append(", format time= ");
        buff.append(ft);
        buff.append("]");

        return buff.toString();
    }

    protected static int getWarningListLength()
    {
        return warningList.size();
    }

    /**
     * Prints the settings snapshot; creating an instance works here because the private
     * constructor is visible inside the class.
     */
    public static void main(String[] args)
    {
        System.out.println("OLogger::main()");
        OLogger olog = new OLogger();
        System.out.println(olog.toString());
    }

    /**
     * Shared buffer filled by save and read by getSave.
     */
    static StringBuffer buff = new StringBuffer();

    static FileWriter logFile = null;

    /**
     * Created once at class load, so getTimeString and every timestamp built on it stay fixed for
     * the whole run, and the log and listing file names share one stamp.
     */
    private static Date date = new Date();
    /**
     * Null until initSessionLogFile succeeds; justlog, printlnOnConsole and printStackTrace check
     * it before use.
     */
    private static TeePrintStream logStream = null;
}
