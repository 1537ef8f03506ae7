package oracle.opatch;

/**
 * A component of a patch. OLogger.verbose indents the lines it logs for one.
 */
public class PatchComponent
{
}
