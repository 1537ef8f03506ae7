/*
 * Groups command-line option names: a private list of prerequisite options, plus nested classes
 * that hold argument-name constants sorted by value type, all of them null.
 */
package oracle.opatch.opatchprereq;

public class CmdLineOptions
{
	/**
	 * Holds one entry, spelled the same as the PQSession.checkoraclehome method; being private,
	 * only this class can read it.
	 */
	private static final String[] PREREQ_OPTIONS = {"checkoraclehome"};
	
	public static final class StringArguments
	{
		/**
		 * Reading either constant yields null rather than an option name.
		 */
		public static final String pqstring = null;
		public static final String pqstring2 = null;
	}

	public static final class BooleanArguments
	{
		public static final String booleanarg1 = null;
		public static final String booleanarg2 = null;
	}

	public static final class IntegerArguments
	{
		public static final String integerarg1 = null;
		public static final String integerarg2 = null;
	}

	public static final class StringtegerArguments
	{
		public static final String stringtegerarg1 = null;
		public static final String stringtegerarg2 = null;
	}

	public static class DoubleArguments
	{
		public static final String doublearg1 = null;
		public static final String doublearg2 = null;
	}

}
