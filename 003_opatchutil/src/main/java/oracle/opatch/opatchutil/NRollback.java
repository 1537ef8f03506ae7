/*
 * Handles the nrollback option; process only logs its own name.
 */
package oracle.opatch.opatchutil;

import oracle.opatch.OLogger;

public class NRollback
{
    protected static void process(String oracleHomePath) throws RuntimeException 
    {
        OLogger.println("NRollback::process()");

    }
}
