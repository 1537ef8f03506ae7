/*
 * Names the utility's command-line arguments, grouped by value type into nested holder classes of
 * String constants, and lists the utility option names in a private array. Every constant is null,
 * so only the field names carry information.
 */
package oracle.opatch.opatchutil;

public class CmdLineOptions
{
    public static final class StringArguments
    {
        /**
         * The fp, dp, fr, dr and mp fields match OUSession handlers of the same name, which echo
         * their argument.
         */
        public static final String fp=null;
        public static final String dp=null;
        public static final String fr=null;
        public static final String dr=null;
        public static final String mp=null;
        public static final String patchfile=null;
        public static final String patchdir=null;
    }

    public static final class BooleanArguments
    {
        public static final String delay_link=null;
    }

    public static final class IntegerArguments
    {
        public static final String integerarg1=null;
        public static final String integerarg2=null;
    }

    public static final class StringtegerArguments
    {
        public static final String stringtegerarg1=null;
        public static final String stringtegerarg2=null;
    }

    public static class DoubleArguments
    {
        public static final String doublearg1=null;
        public static final String doublearg2=null;
    }

    /**
     * All entries but runcommand have an OUSession method of the same name in lower case, for
     * example copyListedFilesTest and copylistedfilestest.
     */
    private static final String[] UTIL_OPTIONS = new String[]
    {
        "checkouiversion", "loadxml", "lsinvrac", "lsfiles", "lsinvfiles",
        "napply", "nrollback",
        "runcommand",
        "runlocalmake", "runremotemake",
        "copyListedFilesTest", "copyListedFiles",
        "copyListedDirsTest", "copyListedDirs",
        "removeListedFiles", "removeListedFilesTest",
        "removeListedDirs", "removeListedDirsTest",
        "runAnyCommand", "updateRemoteNodes"
    };

}
