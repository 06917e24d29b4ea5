// Stand-in for Forge 1.20.1's mod file reading (ModFile, ModFileInfo): the mod ids named by every META-INF/mods.toml on the class path, and the mixin configs of the manifest beside it.
package net.minecraftforge.fml.loading;

import java.io.FileNotFoundException;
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
import java.util.jar.Manifest;

/**
 * Reads the small TOML subset mods.toml uses: top-level keys, array tables ([[mods]],
 * [[dependencies.x]]) and tables, with string, number and boolean values and # comments. The mixin
 * configs come, as in Forge 1.20.1, from the MixinConfigs attribute (comma-separated) of the
 * META-INF/MANIFEST.MF in the same jar or directory.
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
                    out.add(parse(url, new String(in.readAllBytes(), StandardCharsets.UTF_8), manifestMixinConfigs(url)));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read META-INF/mods.toml", e);
        }
        return out;
    }

    /** The MixinConfigs of the manifest beside a mods.toml; none without a manifest. */
    static List<String> manifestMixinConfigs(URL modsToml) throws IOException {
        Manifest manifest;
        try (InputStream in = new URL(modsToml, "MANIFEST.MF").openStream()) {
            manifest = new Manifest(in);
        } catch (FileNotFoundException e) {
            return List.of();
        }
        String configs = manifest.getMainAttributes().getValue("MixinConfigs");
        List<String> out = new ArrayList<>();
        if (configs != null)
            for (String config : configs.split(","))
                if (!config.isBlank()) out.add(config.trim());
        return out;
    }

    static ModsToml parse(URL source, String text, List<String> mixins) {
        List<Map<String, String>> mods = new ArrayList<>();
        String table = "";
        Map<String, String> current = new LinkedHashMap<>();
        for (String raw : text.split("\\R")) {
            String line = stripComment(raw).trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("[[") && line.endsWith("]]")) {
                table = line.substring(2, line.length() - 2).trim();
                current = new LinkedHashMap<>();
                if (table.equals("mods")) mods.add(current);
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
        }
        return new ModsToml(source, mods, mixins);
    }

    /**
     * A # between single quotes still cuts the line here, unlike TOML, where a literal string may
     * hold #.
     */
    private static String stripComment(String line) {
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') quoted = !quoted;
            else if (c == '#' && !quoted) return line.substring(0, i);
        }
        return line;
    }

    /**
     * Escapes such as \" or \n stay as written here, unlike TOML, which decodes them in basic
     * strings.
     */
    private static String unquote(String v) {
        if (v.length() >= 6 && v.startsWith("\"\"\"") && v.endsWith("\"\"\"")) return v.substring(3, v.length() - 3);
        if (v.length() >= 2 && (v.startsWith("\"") && v.endsWith("\"") || v.startsWith("'") && v.endsWith("'")))
            return v.substring(1, v.length() - 1);
        return v;
    }
}
