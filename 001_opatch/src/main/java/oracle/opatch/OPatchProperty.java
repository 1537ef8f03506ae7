/*
 * A single lookup helper: getJarCommand falls back to PATH through getPath, which reads the
 * environment on each call and yields an empty string when PATH is unset.
 */
package oracle.opatch;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Finds the commands that OPatch runs.
 */
public class OPatchProperty
{
    /**
     * The jar command: from the -jdk location, else from ORACLE_HOME/jdk, else the first one on
     * the PATH.
     */
    protected String getJarCommand(String oracleHomePath) throws RuntimeException
    {
        String jar = OPatchEnv.getJarCommandLoc();
        // A recorded location is returned as it stands, without checking that the file exists.
        if (!jar.equals(""))
        {
            return jar;
        }

        // E.g. home /u01/h on Unix is checked as /u01/h/jdk and gives /u01/h/jdk/bin/jar.
        StringBuffer jdk = new StringBuffer(oracleHomePath);
        jdk.append(File.separator);
        jdk.append("jdk");
        if (OPatchEnv.isJarCommandAvailable(jdk.toString()))
        {
            if (OPatchEnv.isWindows())
                jdk.append(StringResource.JDK_BIN_JAR_CMD_WINDOWS);
            else
                jdk.append(StringResource.JDK_BIN_JAR_CMD_UNIX);
            return jdk.toString();
        }

        String jarName = OPatchEnv.isWindows() ? "jar.exe" : "jar";
        // PATH entries are tried in order and the first regular file named jar, or jar.exe on
        // Windows, wins; an unset PATH gives no entries, so the exception follows.
        StringTokenizer tokenizer = new StringTokenizer(getPath(), File.pathSeparator);
        while (tokenizer.hasMoreTokens())
        {
            File f = new File(tokenizer.nextToken(), jarName);
            if (f.isFile())
            {
                return f.getAbsolutePath();
            }
        }

        throw new RuntimeException(OLogger.getString("OUI-67143", new Object[]
            { jarName, OPatchEnv.getPropertyFile(), getPath() }));
    }

    /**
     * The PATH searched for commands.
     */
    protected static String getPath()
    {
        String path = System.getenv("PATH");
        return (path == null) ? "" : path;
    }
}
