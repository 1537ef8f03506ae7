package oracle.opatch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: runs a Java main of this project in a new process with the test class path, the
 * way the launcher does, and keeps its exit code and output.
 */
public class OPatchRun
{
    public final int exitCode;
    public final String output;

    private OPatchRun(int exitCode, String output)
    {
        this.exitCode = exitCode;
        this.output = output;
    }

    /** ./opatch args, with no ORACLE_HOME in the environment. */
    public static OPatchRun opatch(String input, String... args) throws Exception
    {
        List<String> command = javaCommand();
        command.add("oracle.opatch.OPatch");
        command.addAll(Arrays.asList(args));
        return exec(null, null, input, command);
    }

    /** java -cp <test class path>, ready for JVM options, a main class and its arguments. */
    public static List<String> javaCommand()
    {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        return new ArrayList<String>(Arrays.asList(java, "-cp", System.getProperty("java.class.path")));
    }

    /** Runs the command in dir, ORACLE_HOME set to oracleHome (or unset), input on stdin. */
    public static OPatchRun exec(File dir, String oracleHome, String input, List<String> command)
        throws Exception
    {
        ProcessBuilder pb = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
        pb.environment().remove("ORACLE_HOME");
        if (oracleHome != null)
            pb.environment().put("ORACLE_HOME", oracleHome);
        Process p = pb.start();
        OutputStream stdin = p.getOutputStream();
        stdin.write(input.getBytes("UTF-8"));
        stdin.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return new OPatchRun(p.waitFor(), out.toString("UTF-8"));
    }

    /** Makes dir/home holding an oraInst.loc that points at dir/inventory. */
    public static File makeHome(File dir) throws IOException
    {
        File home = new File(dir, "home");
        File inventory = new File(dir, "inventory");
        home.mkdirs();
        inventory.mkdirs();
        write(new File(home, "oraInst.loc"), "inventory_loc=" + inventory.getPath() + "\n");
        return home;
    }

    public static void write(File file, String text) throws IOException
    {
        file.getParentFile().mkdirs();
        FileWriter fw = new FileWriter(file);
        fw.write(text);
        fw.close();
    }

    public String toString()
    {
        return "exit " + exitCode + ":\n" + output;
    }
}
