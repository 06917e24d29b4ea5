// Stand-in for the mixin step of Forge 1.20.1's loader (ModLauncher's transformer): a Java agent handing every loaded class to the real Mixin transformer.
package net.minecraftforge.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Premain-Class of the stubs jar. Order: read the mixin configs of every mod (the MixinConfigs of
 * the manifest beside each META-INF/mods.toml), MixinBootstrap.init(), create the transformer,
 * MixinExtrasBootstrap.init(), add each mixin config, go to phase INIT then DEFAULT, then hand
 * every class the JVM loads from then on to the transformer. A class the transformer fails on is
 * loaded untransformed by the JVM, so failures are kept in {@link #errors()} and the launcher
 * stops on them.
 */
public final class MixinAgent {
    private static final Set<String> SKIP = Set.of("java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/", "com/llamalad7/mixinextras/", "com/google/", "org/slf4j/",
            "io/netty/", "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/maven/",
            "net/minecraftforge/fml/loading/", "kotlin/", "org/jetbrains/", "org/joml/");

    private static volatile IMixinTransformer transformer;
    private static final List<String> CONFIGS = new ArrayList<>();
    private static final List<Throwable> ERRORS = Collections.synchronizedList(new ArrayList<>());
    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();
    private static final Set<String> TRANSFORMED = ConcurrentHashMap.newKeySet();

    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) { install(inst); }

    public static void agentmain(String args, Instrumentation inst) { install(inst); }

    public static boolean installed() { return transformer != null; }

    /** Mixin configs added, in order. */
    public static List<String> configs() { return List.copyOf(CONFIGS); }

    /** Errors the transformer raised while classes loaded. */
    public static List<Throwable> errors() {
        synchronized (ERRORS) {
            return new ArrayList<>(ERRORS);
        }
    }

    /** Names (dotted) of classes changed by at least one mixin. */
    public static Set<String> transformed() { return Collections.unmodifiableSet(TRANSFORMED); }

    static boolean isLoaded(String name) { return LOADED.contains(name.replace('/', '.')); }

    private static synchronized void install(Instrumentation inst) {
        if (transformer != null) return;
        ClassLoader app = ClassLoader.getSystemClassLoader();
        Set<String> configs = new LinkedHashSet<>();
        for (ModsToml toml : ModsToml.readAll(app)) configs.addAll(toml.mixinConfigs());

        // The property service is found by ServiceLoader, which takes the first provider that
        // instantiates; Mixin's own jar lists the LaunchWrapper one too, so ours is set directly.
        forcePropertyService();
        MixinBootstrap.init();
        LoaderMixinService service = (LoaderMixinService) MixinService.getService();
        transformer = service.createTransformer();
        MixinExtrasBootstrap.init();
        for (String config : configs) {
            Mixins.addConfiguration(config);
            CONFIGS.add(config);
        }
        gotoPhase(MixinEnvironment.Phase.INIT);
        gotoPhase(MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new Transformer());
    }

    private static void forcePropertyService() {
        try {
            Method getInstance = MixinService.class.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            Object instance = getInstance.invoke(null);
            java.lang.reflect.Field field = MixinService.class.getDeclaredField("propertyService");
            field.setAccessible(true);
            if (field.get(instance) == null) field.set(instance, new LoaderPropertyService());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot set the Mixin property service", e);
        }
    }

    private static void gotoPhase(MixinEnvironment.Phase phase) {
        try {
            Method m = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            m.setAccessible(true);
            m.invoke(null, phase);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot move Mixin to phase " + phase, e);
        }
    }

    private static final class Transformer implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain,
                byte[] bytes) {
            if (className == null || loader == null || redefined != null) return null;
            for (String prefix : SKIP)
                if (className.startsWith(prefix)) return null;
            String name = className.replace('/', '.');
            try {
                byte[] out = transformer.transformClassBytes(name, name, bytes);
                if (out == null || out == bytes || java.util.Arrays.equals(out, bytes)) return null;
                TRANSFORMED.add(name);
                return out;
            } catch (Throwable t) {
                ERRORS.add(t);
                System.err.println("[MixinAgent] transforming " + name + " failed: " + t);
                t.printStackTrace();
                return null;
            } finally {
                LOADED.add(name);
            }
        }
    }
}
