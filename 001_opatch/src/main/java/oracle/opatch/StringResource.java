package oracle.opatch;

import java.io.File;

/**
 * Fixed names and locations that OPatch uses.
 */
public class StringResource
{
    // log folder under the Oracle Home
    protected static final String CENTRAL_LOG_DIR = "cfgtoollogs" + File.separator + "opatch";

    // jar command under a JDK folder
    protected static final String JDK_BIN_JAR_CMD_UNIX = "/bin/jar";
    protected static final String JDK_BIN_JAR_CMD_WINDOWS = "\\bin\\jar.exe";

    // folders searched for the fuser command
    protected static final String[] fuserLocList = { "/sbin", "/usr/sbin", "/bin", "/usr/bin" };
}
