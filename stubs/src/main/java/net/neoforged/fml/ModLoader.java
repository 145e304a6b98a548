// Stand-in for NeoForge's mod loader: finds each mod by its META-INF/neoforge.mods.toml and constructs its @Mod class.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

/** Loads every mod on the classpath on the given side. */
public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    private ModLoader() {
    }

    /**
     * Sets the side, then for each mods.toml on the classpath and each [[mods]] modId in it constructs the
     * class of the same classpath entry that is annotated @Mod with that id.
     */
    public static List<Object> loadMods(Dist dist) {
        FMLEnvironment.dist = dist;
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<Object> mods = new ArrayList<>();
        try {
            for (Enumeration<URL> tomls = loader.getResources(MODS_TOML); tomls.hasMoreElements(); ) {
                URL toml = tomls.nextElement();
                List<String> classNames = classNames(toml);
                String text;
                try (InputStream in = toml.openStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                boolean inMods = false;
                for (String line : text.split("\\R")) {
                    if (line.trim().startsWith("[")) {
                        inMods = line.trim().equals("[[mods]]");
                    }
                    // A line regex stands in for the TOML parser NeoForge uses, so a modId is
                    // found only when it is written on its own line as a double-quoted string.
                    Matcher m = MOD_ID.matcher(line);
                    if (inMods && m.find()) {
                        mods.add(construct(loader, classNames, m.group(1)));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    private static Object construct(ClassLoader loader, List<String> classNames, String modId) {
        for (String name : classNames) {
            try {
                Class<?> type = Class.forName(name, false, loader);
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    // Only a public no-argument constructor is used here, while NeoForge can also
                    // pass constructor parameters such as the mod's IEventBus, ModContainer and
                    // Dist.
                    return type.getConstructor().newInstance();
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                if (e instanceof java.lang.reflect.InvocationTargetException ite) {
                    throw new IllegalStateException("Mod " + modId + " failed to construct", ite.getCause());
                }
            }
        }
        throw new IllegalStateException("No @Mod class for mod id " + modId);
    }

    /** The class names of the classpath entry (folder or jar) that holds the mods.toml. */
    private static List<String> classNames(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        URLConnection connection = toml.openConnection();
        if (connection instanceof JarURLConnection jar) {
            try (JarFile file = new JarFile(jar.getJarFileURL().getFile())) {
                file.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class"))
                        .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
            }
            return names;
        }
        try {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class"))
                        .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.').replace('\\', '.')));
            }
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }
}
