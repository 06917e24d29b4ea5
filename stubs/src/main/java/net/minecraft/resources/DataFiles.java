// Stand-in helper (no game counterpart of this name): finds the JSON files of a data folder on the class path, as the game's resource manager does for data packs.
package net.minecraft.resources;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class DataFiles {
    private DataFiles() {
    }

    public static ClassLoader loader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : DataFiles.class.getClassLoader();
    }

    /** Every data/&lt;ns&gt;/&lt;folder&gt;/&lt;path&gt;.json on the class path, by id &lt;ns&gt;:&lt;path&gt;, to the resource name. */
    public static Map<ResourceLocation, String> list(String folder) {
        Map<ResourceLocation, String> out = new TreeMap<>();
        try {
            Enumeration<URL> roots = loader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    File[] namespaces = new File(url.toURI()).listFiles(File::isDirectory);
                    if (namespaces == null) continue;
                    for (File ns : namespaces)
                        walk(new File(ns, folder), ns.getName(), "", "data/" + ns.getName() + "/" + folder + "/", out);
                } else if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        if (!name.startsWith("data/") || !name.endsWith(".json")) continue;
                        String rest = name.substring(5);
                        int slash = rest.indexOf('/');
                        if (slash < 0) continue;
                        String ns = rest.substring(0, slash), inNs = rest.substring(slash + 1);
                        if (!inNs.startsWith(folder + "/")) continue;
                        String path = inNs.substring(folder.length() + 1, inNs.length() - 5);
                        ResourceLocation id = ResourceLocation.m_135820_(ns + ":" + path);
                        if (id != null) out.put(id, name);
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot list data/*/" + folder, e);
        }
        return out;
    }

    private static void walk(File dir, String ns, String sub, String prefix, Map<ResourceLocation, String> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) walk(f, ns, sub + f.getName() + "/", prefix, out);
            else if (f.getName().endsWith(".json")) {
                String path = sub + f.getName().substring(0, f.getName().length() - 5);
                ResourceLocation id = ResourceLocation.m_135820_(ns + ":" + path);
                if (id != null) out.put(id, prefix + path + ".json");
            }
        }
    }

    /** The JSON of a resource, or null when there is none. */
    public static JsonElement read(String resource) {
        try (InputStream in = loader().getResourceAsStream(resource)) {
            if (in == null) return null;
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException("Cannot read " + resource, e);
        }
    }

    private static final Map<String, Set<ResourceLocation>> TAGS = new HashMap<>();

    /**
     * Whether the id is in the tag: data/&lt;ns&gt;/tags/&lt;kind&gt;/&lt;path&gt;.json of every pack merged, as
     * the game's tag loader does ("#" entries take in other tags, "replace" drops what came before).
     */
    public static synchronized boolean tagged(String kind, ResourceLocation tag, ResourceLocation id) {
        return tag(kind, tag).contains(id);
    }

    private static Set<ResourceLocation> tag(String kind, ResourceLocation tag) {
        // Entries are cached for good and nothing clears this map, while the game rebuilds its
        // tags on each data reload.
        Set<ResourceLocation> out = TAGS.get(kind + "/" + tag);
        if (out != null) return out;
        // The set is cached before its file is read, so a tag that reaches itself through "#"
        // entries gets the partly filled set instead of recursing without end.
        TAGS.put(kind + "/" + tag, out = new HashSet<>());
        try {
            // Files of the same tag are merged in the order getResources returns them, so a
            // "replace" clears whatever earlier files gave.
            for (URL url : Collections.list(loader().getResources("data/" + tag.m_135827_() + "/tags/" + kind + "/" + tag.m_135815_() + ".json")))
                try (InputStream in = url.openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) out.clear();
                    for (JsonElement e : json.getAsJsonArray("values")) {
                        // An object entry's "required" flag is not read, so its id is added either
                        // way; the game skips an optional entry that does not exist.
                        String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (v.startsWith("#")) out.addAll(tag(kind, new ResourceLocation(v.substring(1))));
                        else out.add(new ResourceLocation(v));
                    }
                }
        } catch (Exception e) {
            throw new RuntimeException("Cannot read tag " + kind + " " + tag, e);
        }
        return out;
    }
}
