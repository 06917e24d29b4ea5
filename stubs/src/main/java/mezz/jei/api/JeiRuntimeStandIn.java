// Stand-in for JEI's runtime start: calls a @JeiPlugin's hooks in JEI's order (categories, recipes, catalysts) and lays out every registered recipe.
package mezz.jei.api;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.RecipeLayout;
import mezz.jei.library.Registrations;
import mezz.jei.library.StandInGuiHelper;
import net.minecraft.world.item.crafting.Recipe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class JeiRuntimeStandIn {
    private static final Logger LOG = LoggerFactory.getLogger("JEI");
    /** JEI lays recipes out with no ingredient focused. */
    public static final IFocusGroup NO_FOCUS = new IFocusGroup() { };
    /** The last runtime started, for the launcher and tests. */
    public static JeiRuntimeStandIn last;

    public final IModPlugin plugin;
    public final Registrations registrations = new Registrations(new StandInGuiHelper());
    /** Layouts per category type, in the order of the registered recipes. */
    public final Map<RecipeType<?>, List<RecipeLayout>> layouts = new LinkedHashMap<>();

    private JeiRuntimeStandIn(IModPlugin plugin) { this.plugin = plugin; }

    /**
     * Finds the classes marked {@link JeiPlugin} on the class path (directories and jars; a class
     * file that uses the annotation names its descriptor in its constant pool), loads them through
     * {@code loader} and runs each, as JEI does at client start.
     */
    public static List<JeiRuntimeStandIn> runAll(ClassLoader loader) {
        List<JeiRuntimeStandIn> out = new ArrayList<>();
        for (String name : discover()) {
            try {
                out.add(run(Class.forName(name, true, loader)));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("cannot load JEI plugin " + name, e);
            }
        }
        return out;
    }

    /**
     * Names of the classes on {@code java.class.path} that carry the {@link JeiPlugin} annotation.
     * Jars are followed through their manifest's Class-Path too (Surefire starts tests from a
     * manifest-only jar).
     */
    public static List<String> discover() {
        // Plugins are found by searching class bytes for the annotation's descriptor, whereas JEI
        // takes its plugin classes from the mod loader's annotation scan or entry points.
        byte[] mark = ("L" + JeiPlugin.class.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);
        java.util.Set<String> found = new java.util.LinkedHashSet<>();
        java.util.Deque<Path> todo = new java.util.ArrayDeque<>();
        java.util.Set<Path> seen = new java.util.HashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)) {
            if (!entry.isEmpty()) todo.add(Paths.get(entry).toAbsolutePath().normalize());
        }
        while (!todo.isEmpty()) {
            Path root = todo.poll();
            if (!seen.add(root)) continue;
            try {
                if (Files.isDirectory(root)) {
                    try (Stream<Path> files = Files.walk(root)) {
                        for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                            String rel = root.relativize(f).toString().replace(java.io.File.separatorChar, '/');
                            // Classes under mezz/ are skipped in directories and jars alike, so
                            // JEI's own built-in plugins are not found here, unlike in JEI.
                            if (!rel.startsWith("mezz/") && contains(Files.readAllBytes(f), mark)) found.add(className(rel));
                        }
                    }
                } else if (root.toString().endsWith(".jar") && Files.isRegularFile(root)) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        java.util.jar.Manifest manifest = jar.getManifest();
                        String classPath = manifest == null ? null : manifest.getMainAttributes().getValue("Class-Path");
                        if (classPath != null) {
                            for (String ref : classPath.trim().split("\\s+")) {
                                if (ref.isEmpty()) continue;
                                try {
                                    java.net.URI uri = root.toUri().resolve(ref);
                                    if ("file".equals(uri.getScheme())) todo.add(Paths.get(uri).normalize());
                                } catch (RuntimeException ignored) {
                                    // not a usable path
                                }
                            }
                        }
                        for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                            JarEntry je = en.nextElement();
                            if (!je.getName().endsWith(".class") || je.getName().startsWith("mezz/")) continue;
                            try (InputStream in = jar.getInputStream(je)) {
                                if (contains(in.readAllBytes(), mark)) found.add(className(je.getName()));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                LOG.warn("JEI: cannot scan {}: {}", root, e.toString());
            }
        }
        return new ArrayList<>(found);
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    private static boolean contains(byte[] data, byte[] mark) {
        outer:
        for (int i = 0; i + mark.length <= data.length; i++) {
            for (int j = 0; j < mark.length; j++) if (data[i + j] != mark[j]) continue outer;
            return true;
        }
        return false;
    }

    /** Instantiates a class marked {@link JeiPlugin} as JEI does and runs it. */
    public static JeiRuntimeStandIn run(Class<?> pluginClass) {
        if (!pluginClass.isAnnotationPresent(JeiPlugin.class)) {
            throw new IllegalArgumentException(pluginClass.getName() + " is not marked @JeiPlugin");
        }
        try {
            return run((IModPlugin) pluginClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create JEI plugin " + pluginClass.getName(), e);
        }
    }

    /** Registers, then lays out and draws each recipe once (into the layout's own GuiGraphics). */
    public static JeiRuntimeStandIn run(IModPlugin plugin) {
        JeiRuntimeStandIn rt = new JeiRuntimeStandIn(plugin);
        rt.start();
        last = rt;
        return rt;
    }

    private void start() {
        LOG.info("JEI plugin {}", plugin.getPluginUid());
        // Only these three hooks are called, whereas JEI also calls others, such as its
        // ingredient, transfer-handler and GUI-handler hooks and onRuntimeAvailable.
        plugin.registerCategories(registrations);
        plugin.registerRecipes(registrations);
        plugin.registerRecipeCatalysts(registrations);
        // Every registered recipe is laid out and drawn once here at start, whereas JEI builds a
        // layout only when its recipe screen shows that recipe.
        registrations.categories.forEach((type, category) -> {
            List<RecipeLayout> list = new ArrayList<>();
            for (Object recipe : registrations.recipes.getOrDefault(type, List.of())) {
                RecipeLayout layout = layOut(category, recipe);
                list.add(layout);
                LOG.info("JEI   {}: {} {}", recipeName(recipe), layout.slots, layout.drawnText());
            }
            layouts.put(type, list);
            int slots = 0;
            int outside = 0;
            for (RecipeLayout l : list) {
                slots += l.slots.size();
                outside += l.outside(category.getWidth(), category.getHeight()).size();
            }
            LOG.info("JEI category {}: {}x{}, {} recipe(s), {} slot(s){}, catalysts {}", type.getUid(),
                category.getWidth(), category.getHeight(), list.size(), slots,
                outside > 0 ? " (" + outside + " past the panel edge)" : "",
                registrations.catalysts.getOrDefault(type, List.of()));
        });
    }

    @SuppressWarnings("unchecked")
    private static String recipeName(Object recipe) {
        return recipe instanceof Recipe<?> r ? String.valueOf(r.m_6423_()) : recipe.getClass().getSimpleName();
    }

    private static <T> RecipeLayout layOut(IRecipeCategory<T> category, Object recipe) {
        // Registrations checked the recipe against the type's class when it was added.
        T typed = (T) recipe;
        RecipeLayout layout = new RecipeLayout(recipe);
        category.setRecipe(layout, typed, NO_FOCUS);
        layout.finish();
        // Drawn with the mouse fixed at 0, 0 and into the layout's own GuiGraphics rather than
        // onto a screen.
        category.draw(typed, layout, layout.graphics, 0, 0);
        return layout;
    }

    public List<RecipeLayout> layouts(RecipeType<?> type) { return layouts.getOrDefault(type, List.of()); }
}
