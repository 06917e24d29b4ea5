// Stand-in helper of Forge 1.20.1's loader: reads a mixin config and the @Mixin annotations of its classes to list the classes they target.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class MixinTargets {
    private MixinTargets() {}

    /** Dotted names of the mixin classes a config lists (mixins, client, server). */
    public static List<String> mixinClasses(ClassLoader loader, String config) {
        JsonObject json = read(loader, config);
        String pkg = json.has("package") ? json.get("package").getAsString() + "." : "";
        List<String> out = new ArrayList<>();
        // All three lists are merged whatever the side, whereas Mixin applies "client" mixins only
        // on the client and "server" mixins only on a dedicated server.
        for (String list : new String[] { "mixins", "client", "server" }) {
            if (!json.has(list)) continue;
            JsonArray arr = json.getAsJsonArray(list);
            for (JsonElement e : arr) out.add(pkg + e.getAsString());
        }
        return out;
    }

    /** Dotted names of the classes the config's mixins target. */
    public static Set<String> targets(ClassLoader loader, String config) {
        Set<String> out = new TreeSet<>();
        for (String mixin : mixinClasses(loader, config)) {
            try (InputStream in = loader.getResourceAsStream(mixin.replace('.', '/') + ".class")) {
                if (in == null) throw new IllegalStateException("Mixin class " + mixin + " of " + config + " not found");
                new ClassReader(in.readAllBytes()).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                        if (!desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) return null;
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public AnnotationVisitor visitArray(String name) {
                                return new AnnotationVisitor(Opcodes.ASM9) {
                                    @Override
                                    public void visit(String n, Object value) {
                                        if (value instanceof Type t) out.add(t.getClassName());
                                        else if (value instanceof String s && "targets".equals(name)) out.add(s.replace('/', '.'));
                                    }
                                };
                            }
                        };
                    }
                }, ClassReader.SKIP_CODE);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read mixin " + mixin, e);
            }
        }
        return out;
    }

    private static JsonObject read(ClassLoader loader, String config) {
        try (InputStream in = loader.getResourceAsStream(config)) {
            if (in == null) throw new IllegalStateException("Mixin config " + config + " not found");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + config, e);
        }
    }
}
