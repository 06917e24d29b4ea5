// Stand-in for Forge 1.20.1's mods.toml reading (ModFileInfo): the mod ids and mixin configs named by every META-INF/mods.toml on the class path.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the small TOML subset mods.toml uses: top-level keys, array tables ([[mods]], [[mixins]],
 * [[dependencies.x]]) and tables, with string, number and boolean values and # comments.
 */
public record ModsToml(URL source, List<Map<String, String>> mods, List<String> mixinConfigs) {

    public List<String> modIds() {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> m : mods) ids.add(m.get("modId"));
        return ids;
    }

    public static List<ModsToml> readAll(ClassLoader loader) {
        List<ModsToml> out = new ArrayList<>();
        try {
            Enumeration<URL> urls = loader.getResources("META-INF/mods.toml");
            for (URL url : Collections.list(urls)) {
                try (InputStream in = url.openStream()) {
                    out.add(parse(url, new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read META-INF/mods.toml", e);
        }
        return out;
    }

    static ModsToml parse(URL source, String text) {
        List<Map<String, String>> mods = new ArrayList<>();
        List<String> mixins = new ArrayList<>();
        String table = "";
        Map<String, String> current = new LinkedHashMap<>();
        for (String raw : text.split("\\R")) {
            String line = stripComment(raw).trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("[[") && line.endsWith("]]")) {
                table = line.substring(2, line.length() - 2).trim();
                current = new LinkedHashMap<>();
                if (table.equals("mods")) mods.add(current);
                else if (table.equals("mixins")) mixins.add(null);
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                table = line.substring(1, line.length() - 1).trim();
                current = new LinkedHashMap<>();
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) throw new IllegalArgumentException("Bad mods.toml line in " + source + ": " + raw);
            String key = line.substring(0, eq).trim();
            String value = unquote(line.substring(eq + 1).trim());
            current.put(key, value);
            if (table.equals("mixins") && key.equals("config")) mixins.set(mixins.size() - 1, value);
        }
        mixins.removeIf(m -> m == null);
        return new ModsToml(source, mods, mixins);
    }

    private static String stripComment(String line) {
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') quoted = !quoted;
            else if (c == '#' && !quoted) return line.substring(0, i);
        }
        return line;
    }

    private static String unquote(String v) {
        if (v.length() >= 6 && v.startsWith("\"\"\"") && v.endsWith("\"\"\"")) return v.substring(3, v.length() - 3);
        if (v.length() >= 2 && (v.startsWith("\"") && v.endsWith("\"") || v.startsWith("'") && v.endsWith("'")))
            return v.substring(1, v.length() - 1);
        return v;
    }
}
