/*
 * Stand-in for the installer inventory library (not in any registry): thrown when another
 * session already holds the central inventory's lock.
 */
package oracle.sysman.oii.oiit;

public class OiitTargetLockNotAvailableException extends Exception
{
    public OiitTargetLockNotAvailableException(String msg)
    {
        super(msg);
    }
}
