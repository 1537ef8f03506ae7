/*
 * Stand-in for the cluster's remote-execution service, a server that commands other machines and
 * is not rebuilt here. A node is a folder named after the node under the folder that the system
 * property srvm.nodes.dir names; a path P on node N is that folder's N followed by P. A node with
 * no folder is unreachable, and every call on it fails saying so.
 */
package srvm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class RemoteNodes
{
    public static final String NODES_DIR = "srvm.nodes.dir";

    /** What a command on a node gave back. */
    public static class Result
    {
        private int exitCode;
        private String output;

        Result(int exitCode, String output)
        {
            this.exitCode = exitCode;
            this.output = output;
        }

        public int getExitCode()
        {
            return exitCode;
        }

        /** Standard output and standard error together. */
        public String getOutput()
        {
            return output;
        }
    }

    private static File nodeDir(String node) throws IOException
    {
        String nodesDir = System.getProperty(NODES_DIR);
        File dir = (nodesDir == null || node == null) ? null : new File(nodesDir, node);
        if (dir == null || node.trim().equals("") || !dir.isDirectory())
        {
            throw new IOException("Node \"" + node + "\" is unreachable: no folder " + dir
                                  + " (" + NODES_DIR + "=" + nodesDir + ")");
        }
        return dir;
    }

    /** Runs the command line with sh -c in the node's folder and waits for it. */
    public static Result runCommand(String node, String command) throws IOException
    {
        ProcessBuilder pb = new ProcessBuilder("sh", "-c", command);
        pb.directory(nodeDir(node));
        pb.redirectErrorStream(true);
        Process p = pb.start();
        p.getOutputStream().close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; )
        {
            out.write(buf, 0, n);
        }
        try
        {
            return new Result(p.waitFor(), out.toString());
        }
        catch (InterruptedException e)
        {
            throw new IOException("Interrupted while running \"" + command + "\" on " + node);
        }
    }

    /** Copies a local file or folder to the same path on the node, creating its parents. */
    public static void copy(String node, String path) throws IOException
    {
        Path source = new File(path).toPath();
        Path target = new File(nodeDir(node), path).toPath();
        List<Path> all;
        try (Stream<Path> walk = Files.walk(source))
        {
            all = walk.collect(Collectors.toList());
        }
        for (Path p : all)
        {
            Path t = target.resolve(source.relativize(p));
            if (Files.isDirectory(p))
            {
                Files.createDirectories(t);
            }
            else
            {
                Files.createDirectories(t.getParent());
                Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Removes a file or folder, with all it holds, from the node. */
    public static void remove(String node, String path) throws IOException
    {
        Path target = new File(nodeDir(node), path).toPath();
        if (!Files.exists(target))
        {
            throw new IOException("No such file or folder on node \"" + node + "\": " + path);
        }
        List<Path> all;
        try (Stream<Path> walk = Files.walk(target))
        {
            all = walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
        }
        for (Path p : all)
        {
            Files.delete(p);
        }
    }
}
