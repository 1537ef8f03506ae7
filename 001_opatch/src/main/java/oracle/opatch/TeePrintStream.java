package oracle.opatch;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * A PrintStream that writes everything to the console stream and to a log file.
 */
public class TeePrintStream extends PrintStream
{
    private PrintStream console;

    public TeePrintStream(PrintStream console, String fileName) throws IOException
    {
        super(new FileOutputStream(fileName), true);
        this.console = console;
    }

    public void write(int b)
    {
        console.write(b);
        super.write(b);
    }

    public void write(byte[] buf, int off, int len)
    {
        console.write(buf, off, len);
        super.write(buf, off, len);
    }

    /**
     * Writes the line to the console only.
     */
    public void printlnPrimary(String s)
    {
        console.println(s);
    }

    /**
     * Writes the text to the log file only.
     */
    public void writeSecondary(String s) throws IOException
    {
        out.write(s.getBytes());
        out.flush();
    }

    public void flush()
    {
        console.flush();
        super.flush();
    }

    public void close()
    {
        console.flush();
        super.close();
    }
}
