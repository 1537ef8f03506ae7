/*
 * Stand-in for the installer inventory library (not in any registry). On Windows the installer
 * keeps the location of its oraInst.loc in the registry; this stand-in has no registry, so it
 * knows of no default location file.
 */
package oracle.sysman.oii.oiip.oiipg;

public class OiipgPropertyLoader
{
    public String getLocationFileLoc()
    {
        return null;
    }
}
