package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the console in-process, in a class loader of its own, so each session starts the mod afresh
 * as a new game does; a session on the same directory is a restart.
 */
public final class GameSession implements AutoCloseable {
    private final URLClassLoader loader;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final Method execute;
    private int read;

    private GameSession(Path dir) throws Exception {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(Path.of(entry).toUri().toURL());
        }
        // With the platform loader as parent, the test's own copies of the mod and game classes
        // stay out, so every static starts afresh.
        loader = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader());
        Class<?> game = loader.loadClass("standin.Game");
        // Autoflush pushes each println into bytes before run returns.
        game.getMethod("start", Path.class, PrintStream.class).invoke(null, dir, new PrintStream(bytes, true, StandardCharsets.UTF_8));
        execute = loader.loadClass("standin.Console").getMethod("execute", String.class);
    }

    public static GameSession start(Path dir) throws Exception {
        return new GameSession(dir);
    }

    /** Runs console lines and returns what they printed. */
    public String run(String... lines) throws Exception {
        for (String line : lines) execute.invoke(null, line);
        return output();
    }

    /** What was printed since the last call. */
    public String output() {
        String all = bytes.toString(StandardCharsets.UTF_8);
        // read is a char count into the decoded text, so only the new tail is returned.
        String fresh = all.substring(read);
        read = all.length();
        return fresh;
    }

    /** Calls a static method of a test class inside the game's class loader (plain Java values only). */
    public Object call(Class<?> hooks, String method, Object... args) throws Exception {
        // Picks the first public method with that name and argument count; arguments must be
        // classes that both loaders share, such as JDK types.
        for (Method m : loader.loadClass(hooks.getName()).getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) return m.invoke(null, args);
        }
        throw new NoSuchMethodException(method);
    }

    /** Stops the game: the stopping events, then players and levels are saved. */
    @Override
    public void close() throws Exception {
        run("stop");
        loader.close();
    }
}
