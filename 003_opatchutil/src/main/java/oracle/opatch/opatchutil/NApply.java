/*
 * Handles the napply option; process only logs its own name.
 */
package oracle.opatch.opatchutil;

import oracle.opatch.OLogger;

public class NApply
{
    protected static void process(String oracleHomePath) throws
                                           RuntimeException
    {
        OLogger.println("NApply::process()");
    }
}
