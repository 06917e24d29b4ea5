// Stand-in for the Mixin service Forge 1.20.1's loader provides (ModLauncher's): finds classes and class bytes for the real Mixin library in a plain JVM.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

/**
 * Classes come from the application class loader; class bytes are read as resources from the same
 * loader (untransformed, which is what Mixin wants for its class info). Listed in
 * META-INF/services/org.spongepowered.asm.service.IMixinService.
 */
public class LoaderMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IClassTracker {
    private final ContainerHandleVirtual container = new ContainerHandleVirtual("lorlenia-loader");

    private static ClassLoader loader() {
        ClassLoader l = Thread.currentThread().getContextClassLoader();
        return l != null ? l : ClassLoader.getSystemClassLoader();
    }

    @Override public String getName() { return "Lorlenia stand-in loader"; }

    /**
     * This always reports valid; Mixin's own services, such as the LaunchWrapper one, check their
     * launch environment first.
     */
    @Override public boolean isValid() { return true; }

    @Override public MixinEnvironment.Phase getInitialPhase() { return MixinEnvironment.Phase.PREINIT; }

    @Override public IClassProvider getClassProvider() { return this; }

    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }

    @Override public ITransformerProvider getTransformerProvider() { return null; }

    @Override public IClassTracker getClassTracker() { return this; }

    @Override public IMixinAuditTrail getAuditTrail() { return null; }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of("org.spongepowered.asm.launch.platform.MixinPlatformAgentDefault");
    }

    @Override public IContainerHandle getPrimaryContainer() { return container; }

    @Override public InputStream getResourceAsStream(String name) { return loader().getResourceAsStream(name); }

    /** The transformer, from the factory Mixin offered this service during bootstrap. */
    IMixinTransformer createTransformer() {
        IMixinTransformerFactory factory = getInternal(IMixinTransformerFactory.class);
        if (factory == null) throw new IllegalStateException("Mixin offered no transformer factory");
        return factory.createTransformer();
    }

    // IClassProvider

    @Override
    @Deprecated
    public URL[] getClassPath() { return new URL[0]; }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, loader()); }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, loader());
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, LoaderMixinService.class.getClassLoader());
    }

    // IClassBytecodeProvider

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, ClassReader.EXPAND_FRAMES);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
            throws ClassNotFoundException, IOException {
        // The runTransformers argument is ignored: the bytes are always the raw class file
        // resource, whereas Mixin's IClassBytecodeProvider contract runs the platform's
        // transformers when it is true.
        String resource = name.replace('.', '/') + ".class";
        InputStream found = loader().getResourceAsStream(resource);
        if (found == null) found = ClassLoader.getSystemResourceAsStream(resource);
        if (found == null) throw new ClassNotFoundException(name);
        byte[] bytes;
        try (InputStream in = found) {
            bytes = in.readAllBytes();
        }
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, readerFlags);
        return node;
    }

    // IClassTracker

    @Override public void registerInvalidClass(String className) { }

    @Override public boolean isClassLoaded(String className) { return MixinAgent.isLoaded(className); }

    @Override public String getClassRestrictions(String className) { return ""; }
}
