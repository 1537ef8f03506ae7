/*
 * Stand-in for the installer inventory library (not in any registry): thrown when the central
 * inventory, or the pointer file that names it, cannot be found.
 */
package oracle.sysman.oii.oiii;

public class OiiiInventoryDoesNotExistException extends Exception
{
    public OiiiInventoryDoesNotExistException(String msg)
    {
        super(msg);
    }
}
