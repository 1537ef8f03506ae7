package oracle.opatch;

import java.util.ResourceBundle;
import java.util.StringTokenizer;

import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * What the utility sessions ask of OPatch.
 */
public class OPatchSDK
{
    public static final String REQUIRED_OUI_VERSION = "10.2";

    /**
     * The installed OUI version, from the OUIVersion resource bundle, or "n/a". The OPatch
     * header shows it too.
     */
    public static String getOUIVersion()
    {
        try
        {
            ResourceBundle oResBundle = ResourceBundle.getBundle("OUIVersion");
            return new OiiiVersion(oResBundle.getString("INSTALLER_VERSION")).getVerString();
        }
        catch (Throwable t)
        {
            return "n/a";
        }
    }

    /**
     * True when the installed OUI version is at least the required one, compared part by part
     * as numbers; a missing part counts as 0.
     */
    public static boolean isOUICompatible()
    {
        StringTokenizer installed = new StringTokenizer(getOUIVersion(), ".");
        StringTokenizer required = new StringTokenizer(REQUIRED_OUI_VERSION, ".");
        try
        {
            while (installed.hasMoreTokens() || required.hasMoreTokens())
            {
                int have = installed.hasMoreTokens() ? Integer.parseInt(installed.nextToken()) : 0;
                int need = required.hasMoreTokens() ? Integer.parseInt(required.nextToken()) : 0;
                if (have != need)
                    return have > need;
            }
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }
}
