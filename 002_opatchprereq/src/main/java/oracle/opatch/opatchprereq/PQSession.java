package oracle.opatch.opatchprereq;

import oracle.opatch.OLogger;

public class PQSession
{
	/*-------------------------------------------------------------------------------*/
	/* Descrption: Prints the given ORACLE_HOME path to standard output.             */
	/*-------------------------------------------------------------------------------*/
	public static void defaultOption( String oracleHomePath )
	{
		// A null path is printed as the text "null" by string concatenation; output goes to
		// standard output, not to OLogger.
		System.out.println("PQSession::defaultMethod(), oh = " + oracleHomePath);
	}

	/*-------------------------------------------------------------------------------*/
	/* Descrption: Prints the given argument to standard output.                     */
	/*-------------------------------------------------------------------------------*/
	public static void defaultArgument( String arg )
	{
		// As in defaultOption, a null argument is rendered as "null" rather than raising an
		// exception.
		System.out.println("PQSession::defaultArgument(), arg = " + arg);
	}

	/*-----------------------------------------------------------------------------------*/
	/* Descrption: checkoraclehome	 													 */
	/*			   Logs that the ORACLE_HOME check was called.							 */
	/* Arguments:																		 */
	/* 		@oracleHomePath: Absolute path to ORACLE_HOME									 */
	/* Return:																			 */
	/* 		none																		 */
	/*-----------------------------------------------------------------------------------*/
	public static void checkoraclehome( String oracleHomePath )
		 throws RuntimeException
	{
		// The logged text is fixed; it does not include oracleHomePath, so a null path gives the
		// same line.
		StringBuffer buff = new StringBuffer("PQSession::checkoraclehome()");
        OLogger.println(buff.toString());
	}

	/*-----------------------------------------------------------------------------------*/
	/* Descrption: pqstring	 															 */
	/*			   Logs the given string argument.									     */
	/* Arguments:																		 */
	/* 		@arg: Some string															 */
	/* Return:																			 */
	/* 		none																		 */
	/*-----------------------------------------------------------------------------------*/
	public static void pqstring( String arg )
	{
		// A null argument appears as "null" in the log line rather than raising an exception.
		OLogger.println("PQSession::pqstring(): " + arg);
	}

	public static void main (String [] arg)
	{	
	}
}
