// Stand-in for Minecraft's Language: the mods' en_us.json translations, else the key.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.loadAll();
        }
        return instance;
    }

    private void loadAll() {
        try {
            ClassLoader loader = Language.class.getClassLoader();
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                java.nio.file.Path assets = java.nio.file.Path.of(roots.nextElement().toURI());
                try (var namespaces = java.nio.file.Files.list(assets)) {
                    for (java.nio.file.Path ns : (Iterable<java.nio.file.Path>) namespaces::iterator) {
                        java.nio.file.Path lang = ns.resolve("lang/en_us.json");
                        if (!java.nio.file.Files.exists(lang)) continue;
                        try (InputStream in = java.nio.file.Files.newInputStream(lang)) {
                            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                            json.entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // A jar or missing folder leaves the keys untranslated.
        }
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
