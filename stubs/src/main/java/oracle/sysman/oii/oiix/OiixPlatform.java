/*
 * Stand-in for the installer inventory library (not in any registry): the installer's id of the
 * platform this runs on, taken from the os.name system property.
 */
package oracle.sysman.oii.oiix;

public class OiixPlatform
{
    public static int getCurrentPlatform()
    {
        String os = System.getProperty("os.name", "").toLowerCase();
        if (os.startsWith("linux"))
            return 46;
        if (os.startsWith("windows"))
            return 912;
        return 0;
    }
}
