/*
 * Stand-in for the installer inventory library (not in any registry): a version string such as
 * "10.2.0.1.0".
 */
package oracle.sysman.oii.oiii;

public class OiiiVersion
{
    private String version;

    public OiiiVersion(String version)
    {
        this.version = version.trim();
    }

    public String getVerString()
    {
        return version;
    }
}
