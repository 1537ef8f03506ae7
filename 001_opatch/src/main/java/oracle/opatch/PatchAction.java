package oracle.opatch;

/**
 * An action of a patch component. OLogger.verbose indents the lines it logs for one.
 */
public class PatchAction
{
}
