// Stand-in for Forge 1.20.1's mod file scan (the annotation scan of ModFileScanData): finds the classes of a mod's code source carrying a given annotation.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Reads the class files of the directory or jar that holds a mod's META-INF/mods.toml (without
 * loading them) and reports each class annotated with the given annotation and that annotation's
 * "value" element, if any.
 */
public final class ModScanner {
    public record Found(String className, Object value) { }

    private ModScanner() {}

    public static List<Found> scan(URL modsToml, String annotationDescriptor) {
        List<Found> out = new ArrayList<>();
        try {
            if ("jar".equals(modsToml.getProtocol())) {
                JarURLConnection conn = (JarURLConnection) modsToml.openConnection();
                conn.setUseCaches(false);
                try (JarFile jar = new JarFile(conn.getJarFileURL().toURI().getPath())) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry e = entries.nextElement();
                        if (!e.getName().endsWith(".class")) continue;
                        try (InputStream in = jar.getInputStream(e)) {
                            check(in.readAllBytes(), annotationDescriptor, out);
                        }
                    }
                }
            } else {
                Path root = Paths.get(modsToml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator)
                        check(Files.readAllBytes(p), annotationDescriptor, out);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the mod at " + modsToml, e);
        }
        return out;
    }

    private static void check(byte[] bytes, String descriptor, List<Found> out) {
        // Only class-level annotations are visited, so annotated fields and methods are never
        // reported, whereas Forge's ModFileScanData records those as well, with their element type
        // and member name.
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            private String name;

            @Override
            public void visit(int version, int access, String name, String signature, String superName,
                    String[] interfaces) {
                this.name = name;
            }

            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (!desc.equals(descriptor)) return null;
                Found[] slot = { new Found(name.replace('/', '.'), null) };
                out.add(slot[0]);
                int index = out.size() - 1;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) {
                        // Only a plain "value" is kept: an enum, array or nested annotation value
                        // leaves it null, and every other element is dropped, whereas Forge's scan
                        // data keeps the annotation's whole element map.
                        if ("value".equals(key)) out.set(index, new Found(slot[0].className(), value));
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }
}
