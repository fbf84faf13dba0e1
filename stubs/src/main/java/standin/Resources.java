// Stand-in for the host, not the real source.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/** The classpath as the game's resource and data packs: lists and reads files under a folder. */
public final class Resources {
    private Resources() {
    }

    /**
     * Files that appear under several classpath roots merge into one sorted entry, and json reads
     * whichever copy the class loader finds first; a real pack stack lets the highest-priority
     * pack win.
     */
    public static TreeSet<String> list(String folder) {
        TreeSet<String> found = new TreeSet<>();
        try {
            Enumeration<URL> roots = Resources.class.getClassLoader().getResources(folder);
            for (URL url : Collections.list(roots)) {
                if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(folder + "/") && !n.endsWith("/")).forEach(found::add);
                } else {
                    Path dir = Paths.get(url.toURI());
                    Path base = dir.getParent();
                    for (int i = 1; i < folder.split("/").length; i++) base = base.getParent();
                    Path root = base;
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(Files::isRegularFile).forEach(p -> found.add(root.relativize(p).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    public static JsonElement json(String path) {
        URL url = Resources.class.getClassLoader().getResource(path);
        if (url == null) throw new IllegalArgumentException("No resource " + path);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
