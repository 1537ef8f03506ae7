package oracle.opatch;

/**
 * A kind of OPatch session: its name and whether it may change the Oracle Home and the
 * inventory.
 */
public class OPatchSession
{
    private static final String VERSION = "10.2.0.0.0";

    protected static final OPatchSession APPLY = new OPatchSession("apply", false);
    protected static final OPatchSession UTIL = new OPatchSession("util", false);
    protected static final OPatchSession PREREQ = new OPatchSession("prereq", true);

    private String sessionName;
    private boolean readOnly;

    private OPatchSession(String sessionName, boolean readOnly)
    {
        this.sessionName = sessionName;
        this.readOnly = readOnly;
    }

    protected String getSessionName()
    {
        return sessionName;
    }

    protected boolean isReadOnly()
    {
        return readOnly;
    }

    protected boolean isReadWrite()
    {
        return !readOnly;
    }

    /**
     * The version of this OPatch.
     */
    protected static String getVersion()
    {
        return VERSION;
    }
}
