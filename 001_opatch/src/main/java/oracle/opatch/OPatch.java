/*
 * Starts OPatch: parse reads the command line into static state, then run opens the session log,
 * prints the header and hands over to runSession, which calls handlers on the chosen part's
 * session class by reflection. The first word picks the part by its index in COMMANDS, and that
 * index selects the session class, the CmdLineOptions class and its options array. Arguments found
 * in CmdLineOptions' nested classes are queued in argNames and argValues, while -silent,
 * -no_inventory, -oh, -invPtrLoc, -retry and -delay go to OPatchEnv. parse must run before
 * runSession, since sessionClass, session, option and the argument lists are set only there.
 */
package oracle.opatch;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * The start of OPatch:  opatch <command> [<option>] [arguments]
 *
 * The command names the part that runs; each part is a separate jar whose session class and
 * CmdLineOptions are loaded by name. The option calls the session's static method of that name
 * in lower case, and each argument the session's static method named after it, with the
 * Oracle Home path or the argument's value.
 */
public class OPatch
{
    // command, package of its part, name of its options array, session type
    private static final String[] COMMANDS = { "prereq", "util" };
    /**
     * Each of these arrays is read at the index of the matched command in COMMANDS, so they must
     * stay in step: "util" at index 1 loads oracle.opatch.opatchutil.OUSession, reads UTIL_OPTIONS
     * and locks as OPatchSession.UTIL.
     */
    private static final String[] PACKAGES =
        { "oracle.opatch.opatchprereq", "oracle.opatch.opatchutil" };
    private static final String[] SESSION_CLASSES = { "PQSession", "OUSession" };
    private static final String[] OPTION_ARRAYS = { "PREREQ_OPTIONS", "UTIL_OPTIONS" };
    private static final OPatchSession[] SESSIONS = { OPatchSession.PREREQ, OPatchSession.UTIL };

    private static final String BOOLEAN_ARGUMENTS = "BooleanArguments";

    private static Class sessionClass = null;
    private static OPatchSession session = null;
    private static String option = null;
    /**
     * Parallel lists: the handler name at each index goes with the value at the same index, kept
     * in command-line order.
     */
    private static ArrayList argNames = new ArrayList();
    private static ArrayList argValues = new ArrayList();

    public static void main(String[] args)
    {
        System.exit(run(args));
    }

    /**
     * Runs one OPatch command and gives back its exit code.
     */
    public static int run(String[] args)
    {
        boolean ok = false;
        boolean logOpen = false;

        if ("true".equalsIgnoreCase(System.getProperty("OPatch.DEBUG")))
        {
            OLogger.setDebug(true);
        }
        String envOracleHome = System.getenv("ORACLE_HOME");
        if (envOracleHome != null)
        {
            OPatchEnv.setEnvOracleHome(envOracleHome);
        }

        try
        {
            parse(args);
            if (OPatchEnv.isSyntaxError())
            {
                OLogger.error("OUI-67014", new Object[] { OPatchEnv.getSyntaxErrorMsg() });
                OLogger.println("Usage: opatch <command> [<option>] [arguments]");
            }
            else
            {
                String oracleHomePath = OPatchEnv.getOracleHome();
                // The log is opened before anything else prints, and logOpen makes sure
                // closeLogFile is called only for a log that was opened.
                OLogger.initSessionLogFile(oracleHomePath);
                logOpen = true;
                OPatchEnv.setOUILocation(oracleHomePath, OPatchEnv.getInvPtrLoc());
                OPatchEnv.printOPatchHeader();
                ok = runSession(oracleHomePath);
            }
        }
        catch (ClassNotFoundException e)
        {
            OLogger.error("OUI-67043", new Object[] { e.getMessage() });
        }
        catch (LinkageError e)
        {
            OLogger.error("OUI-67042", new Object[] { e.toString() });
        }
        catch (NoSuchFieldException | NoSuchMethodException e)
        {
            OLogger.error("OUI-67039", new Object[] { e.toString() });
        }
        catch (IllegalAccessException e)
        {
            OLogger.error("OUI-67040", new Object[] { e.toString() });
        }
        catch (IOException e)
        {
            OLogger.println(e.toString());
        }
        catch (RuntimeException e)
        {
            // printOPatchHeader and getOracleHome have printed their own errors
            StringBuffer buff = new StringBuffer("OPatch::run() ");
            buff.append(e.toString());
            OLogger.debug(buff);
        }

        OLogger.printWarningList();
        // Success gives 0; a failure takes OPatchEnv's exit code but turns 0 into 1, so a failure
        // with no code set exits with 1 and one with code 73 exits with 73, but a failed run never
        // exits 0.
        int exitCode = 0;
        if (ok)
        {
            OLogger.println("OPatch succeeded.");
        }
        else
        {
            exitCode = OPatchEnv.getOpatchExitCode();
            if (exitCode == 0)
                exitCode = 1;
            OLogger.println("OPatch failed with error code = " + exitCode);
        }
        if (logOpen)
        {
            OLogger.closeLogFile();
        }
        return exitCode;
    }

    /**
     * Locks the Oracle Home, unless -no_inventory, then calls the argument handlers in
     * command-line order and the option. The lock is released whatever happens.
     */
    private static boolean runSession(String oracleHomePath)
    throws NoSuchMethodException, IllegalAccessException
    {
        // Set only after Locker.lock returns, so a lock attempt that throws is not followed by a
        // release of a lock this run never held.
        boolean locked = false;
        try
        {
            if (OPatchEnv.isInvmod())
            {
                Locker.lock(oracleHomePath, session);
                locked = true;
            }
            // Argument handlers run first, one call per queued argument in command-line order,
            // each given its own value; flags get "true".
            for (int i = 0; i < argNames.size(); i++)
            {
                invoke((String) argNames.get(i), (String) argValues.get(i), "defaultArgument");
            }
            // No option gives a null name, which sends invoke straight to defaultOption; otherwise
            // an option declared as "Check" calls the static method check.
            String method = (option == null) ? null : option.toLowerCase();
            invoke(method, oracleHomePath, "defaultOption");
            return true;
        }
        catch (InvocationTargetException e)
        {
            // the session reports its own failures
            OLogger.printStackTrace(e.getCause());
        }
        catch (IllegalArgumentException e)
        {
            // Catches an IllegalArgumentException raised here directly; one thrown inside a
            // handler arrives wrapped in InvocationTargetException instead.
            OLogger.error("OUI-67041", new Object[] { e.toString() });
        }
        catch (RuntimeException e)
        {
            // Any other runtime failure, such as Locker.lock refusing the home, is logged with its
            // stack trace and the session counts as failed.
            OLogger.log(OLogger.SEVERE, e.getMessage());
            OLogger.printStackTrace(e);
        }
        finally
        {
            if (locked)
            {
                Locker.release(oracleHomePath);
            }
        }
        return false;
    }

    /**
     * Calls the session's static method of the given name, or its default method when it has
     * none of that name.
     */
    private static void invoke(String name, String value, String defaultName)
    throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        Class[] params = new Class[] { String.class };
        Method method = null;
        if (name != null)
        {
            try
            {
                method = sessionClass.getMethod(name, params);
            }
            catch (NoSuchMethodException e)
            {
                // A missing named handler is not an error: the default handler receives the value
                // instead, and only a missing default throws NoSuchMethodException up to run.
                method = null;
            }
        }
        if (method == null)
        {
            method = sessionClass.getMethod(defaultName, params);
        }
        StringBuffer buff = new StringBuffer("OPatch::invoke() ");
        buff.append(method.getName());
        buff.append("(");
        buff.append(value);
        buff.append(")");
        OLogger.debug(buff);
        method.invoke(null, new Object[] { value });
    }

    /**
     * Reads the command line. A fault is recorded by OPatchEnv.setSyntaxError().
     */
    private static void parse(String[] args)
    throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException
    {
        int part = -1;
        if (args.length > 0)
        {
            // Commands match in any letter case; the names are distinct, so at most one index is
            // chosen, and part stays -1 for no command or an unknown one.
            for (int i = 0; i < COMMANDS.length; i++)
            {
                if (COMMANDS[i].equalsIgnoreCase(args[0]))
                    part = i;
            }
        }
        if (part < 0)
        {
            String msg = (args.length == 0) ? "no command given" : "unknown command " + args[0];
            OPatchEnv.setSyntaxError(true, msg);
            return;
        }
        OPatchEnv.setSessionType(COMMANDS[part]);
        session = SESSIONS[part];
        sessionClass = Class.forName(PACKAGES[part] + "." + SESSION_CLASSES[part]);
        Class cmdLineOptions = Class.forName(PACKAGES[part] + ".CmdLineOptions");

        int i = 1;
        // The second word is an option only when it does not start with "-", so "opatch util
        // -silent" runs with no option.
        if (i < args.length && !args[i].startsWith("-"))
        {
            Field field = cmdLineOptions.getDeclaredField(OPTION_ARRAYS[part]);
            field.setAccessible(true);
            String[] options = (String[]) field.get(null);
            for (int j = 0; j < options.length; j++)
            {
                if (options[j].equalsIgnoreCase(args[i]))
                    option = options[j];
            }
            if (option == null)
            {
                OPatchEnv.setSyntaxError(true, "unknown option " + args[i]);
                return;
            }
            if (part == 0)
                OPatchEnv.setPrereqOption(option);
            else
                OPatchEnv.setUtilOption(option);
            i++;
        }

        while (i < args.length)
        {
            String arg = args[i++];
            // A word without a leading "-" gives an empty name, which matches no field and no
            // built-in argument, so a stray word such as "extra" after the option is a syntax
            // error.
            String name = arg.startsWith("-") ? arg.substring(1) : "";
            Field field = findArgument(cmdLineOptions, name);
            boolean startOption = name.equalsIgnoreCase("oh") || name.equalsIgnoreCase("invPtrLoc")
                || name.equalsIgnoreCase("retry") || name.equalsIgnoreCase("delay");

            if (name.equalsIgnoreCase("silent"))
            {
                OPatchEnv.setSilent(true);
            }
            else if (name.equalsIgnoreCase("no_inventory"))
            {
                OPatchEnv.setInvmod(false);
            }
            else if (field != null
                     && field.getDeclaringClass().getSimpleName().equals(BOOLEAN_ARGUMENTS))
            {
                addArgument(field, "true");
            }
            else if (field == null && !startOption)
            {
                OPatchEnv.setSyntaxError(true, "unknown argument " + arg);
                return;
            }
            else if (i >= args.length)
            {
                // i already points past the argument, so i at the end means the argument was the
                // last word and its value is missing.
                OPatchEnv.setSyntaxError(true, arg + " needs a value");
                return;
            }
            else if (name.equalsIgnoreCase("oh"))
            {
                // Unless declared as a flag, -oh and the three below are consumed here and never
                // queued for the session, even when a CmdLineOptions field has the same name.
                OPatchEnv.setCmdOracleHome(args[i++]);
            }
            else if (name.equalsIgnoreCase("invPtrLoc"))
            {
                OPatchEnv.setInvPtrLoc(args[i++]);
                OPatchEnv.setInvPtrLocSpecified();
            }
            else if (startOption)
            {
                // The value is the next word even when it starts with "-", so "-retry -1" passes
                // -1 to setRetry, while "-retry two" is a syntax error.
                String value = args[i++];
                try
                {
                    if (name.equalsIgnoreCase("retry"))
                        OPatchEnv.setRetry(Integer.parseInt(value));
                    else
                        OPatchEnv.setDelay(Integer.parseInt(value));
                }
                catch (NumberFormatException e)
                {
                    OPatchEnv.setSyntaxError(true, arg + " needs a number, not " + value);
                    return;
                }
            }
            else
            {
                // Any other known argument takes the next word as its value even if it starts with
                // "-", so "-x -silent" gives x the value "-silent".
                addArgument(field, args[i++]);
            }
        }
    }

    /**
     * The field of CmdLineOptions' nested classes that names this argument, or null.
     */
    private static Field findArgument(Class cmdLineOptions, String name)
    {
        // Searches every nested class of CmdLineOptions, private fields included, and returns the
        // first case-insensitive match; getDeclaredClasses has no set order, so a name declared in
        // two classes may match either.
        Class[] kinds = cmdLineOptions.getDeclaredClasses();
        for (int i = 0; i < kinds.length; i++)
        {
            Field[] fields = kinds[i].getDeclaredFields();
            for (int j = 0; j < fields.length; j++)
            {
                if (fields[j].getName().equalsIgnoreCase(name))
                    return fields[j];
            }
        }
        return null;
    }

    /**
     * The field's declared name is queued, not the typed spelling, so invoke looks for a handler
     * spelled like the field.
     */
    private static void addArgument(Field field, String value)
    {
        argNames.add(field.getName());
        argValues.add(value);
    }
}
