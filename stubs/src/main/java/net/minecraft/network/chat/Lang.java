// Stand-in helper for Minecraft 1.20.1's language table (net.minecraft.locale.Language): reads every assets/<ns>/lang/en_us.json on the class path and formats translations.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Turns keys into English text for the component stub, loading each namespace's en_us.json on
 * first use. Unlike the game, which accepts only %s, %n$s and %%, and shows the raw pattern when a
 * placeholder is unknown or its argument is missing, format here also takes %d and renders a
 * missing argument as empty text.
 */
public final class Lang {
    private static Map<String, String> table;

    private Lang() {
    }

    /** The translation of a key, or null when no language file has it. */
    public static synchronized String get(String key) {
        if (table == null) table = load();
        return table.get(key);
    }

    /** The namespaces that have an assets/<ns> folder on the class path. */
    private static TreeSet<String> namespaces(ClassLoader cl) {
        TreeSet<String> out = new TreeSet<>();
        try {
            Enumeration<URL> roots = cl.getResources("assets");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    File[] dirs = new File(url.toURI()).listFiles(File::isDirectory);
                    if (dirs != null) for (File d : dirs) out.add(d.getName());
                } else if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        if (name.startsWith("assets/") && name.endsWith("/lang/en_us.json"))
                            out.add(name.substring(7, name.indexOf('/', 7)));
                    }
                }
            }
        } catch (Exception ignored) {
            // fall back to the known namespaces below
        }
        out.add("minecraft");
        out.add("lorlenia");
        out.add("powergrid");
        out.add("create");
        return out;
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        ClassLoader cl = Lang.class.getClassLoader();
        if (cl == null) cl = ClassLoader.getSystemClassLoader();
        for (String ns : namespaces(cl)) {
            try (InputStream in = cl.getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
                if (in == null) continue;
                JsonObject obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : obj.entrySet())
                    if (e.getValue().isJsonPrimitive()) map.put(e.getKey(), e.getValue().getAsString());
            } catch (Exception e) {
                throw new RuntimeException("Bad language file for " + ns, e);
            }
        }
        return map;
    }

    /** Fills %s, %n$s, %d and %% in the translation of key; a missing key renders as the key. */
    public static String format(String key, Object[] args) {
        String pattern = get(key);
        if (pattern == null) pattern = key;
        StringBuilder sb = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                sb.append(c);
                continue;
            }
            char d = pattern.charAt(i + 1);
            if (d == '%') {
                sb.append('%');
                i++;
            } else if (d == 's' || d == 'd') {
                sb.append(arg(args, next++));
                i++;
            } else {
                int j = i + 1;
                while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
                if (j > i + 1 && j + 2 < pattern.length() + 1 && j + 1 < pattern.length()
                        && pattern.charAt(j) == '$' && (pattern.charAt(j + 1) == 's' || pattern.charAt(j + 1) == 'd')) {
                    sb.append(arg(args, Integer.parseInt(pattern.substring(i + 1, j)) - 1));
                    i = j + 1;
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    private static String arg(Object[] args, int index) {
        if (index < 0 || index >= args.length) return "";
        Object a = args[index];
        if (a instanceof Component c) return c.getString();
        return String.valueOf(a);
    }
}
