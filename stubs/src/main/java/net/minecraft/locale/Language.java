// Stand-in for Minecraft's language table: every assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** Translation keys to English text, loaded once from the classpath. */
public final class Language {
    private static final String LANG_FILE = "lang/en_us.json";
    private static Language instance;

    private final Map<String, String> table = new HashMap<>();

    private Language() {
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.load();
        }
        return instance;
    }

    /** The text for the key, or the key itself when it is unknown. */
    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    private void load() {
        try {
            // Only en_us.json is read, from every namespace on the classpath, and on a repeated
            // key the file read last wins; the game loads the chosen language over English, in
            // resource pack order.
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                URLConnection connection = root.openConnection();
                if (connection instanceof JarURLConnection jar) {
                    JarFile file = jar.getJarFile();
                    for (Enumeration<JarEntry> e = file.entries(); e.hasMoreElements(); ) {
                        JarEntry entry = e.nextElement();
                        String[] parts = entry.getName().split("/", 3);
                        if (parts.length == 3 && parts[0].equals("assets") && parts[2].equals(LANG_FILE)) {
                            try (InputStream in = file.getInputStream(entry)) {
                                read(in);
                            }
                        }
                    }
                } else {
                    try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Paths.get(root.toURI()))) {
                        for (Path namespace : namespaces) {
                            Path lang = namespace.resolve(LANG_FILE);
                            if (Files.isRegularFile(lang)) {
                                try (InputStream in = Files.newInputStream(lang)) {
                                    read(in);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private void read(InputStream in) {
        JsonObject obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
            // Values are kept as written; the game's loader also turns %d and %f specifiers into
            // %s.
            table.put(entry.getKey(), entry.getValue().getAsString());
        }
    }
}
