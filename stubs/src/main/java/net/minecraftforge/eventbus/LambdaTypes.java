// Stand-in helper for Forge 1.20.1's event bus (its type resolver): finds the parameter type of a listener lambda or method reference.
package net.minecraftforge.eventbus;

import java.io.InputStream;
import java.util.Optional;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * The listener's class is a hidden lambda class whose accept method is erased, so the type is read
 * from the caller's bytecode: the lambda-creating invokedynamic before the addListener call on the
 * caller's line carries the instantiated method type, e.g. (LFMLClientSetupEvent;)V.
 */
final class LambdaTypes {
    private LambdaTypes() {}

    static Class<?> parameterOf(Object listener) {
        Optional<StackWalker.StackFrame> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(s -> s.filter(f -> !f.getClassName().startsWith("net.minecraftforge.eventbus.")).findFirst());
        if (caller.isEmpty())
            return null;
        StackWalker.StackFrame frame = caller.get();
        Class<?> cls = frame.getDeclaringClass();
        ClassLoader loader = cls.getClassLoader() != null ? cls.getClassLoader() : ClassLoader.getSystemClassLoader();
        try (InputStream in = loader.getResourceAsStream(cls.getName().replace('.', '/') + ".class")) {
            if (in == null)
                return null;
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, 0);
            for (MethodNode m : node.methods) {
                if (!m.name.equals(frame.getMethodName()) || !m.desc.equals(frame.getDescriptor()))
                    continue;
                int line = -1;
                Type last = null;
                for (AbstractInsnNode insn = m.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                    if (insn instanceof LineNumberNode ln) {
                        line = ln.line;
                    } else if (insn instanceof InvokeDynamicInsnNode indy && indy.bsmArgs.length >= 3
                            && indy.bsmArgs[2] instanceof Type t && t.getArgumentTypes().length == 1) {
                        last = t.getArgumentTypes()[0];
                    } else if (insn instanceof MethodInsnNode call && call.name.equals("addListener")
                            && line == frame.getLineNumber() && last != null) {
                        return Class.forName(last.getClassName(), false, loader);
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
