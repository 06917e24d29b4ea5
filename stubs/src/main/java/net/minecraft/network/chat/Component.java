// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Component: a text component keeping key and arguments, rendered through the language files assets/<ns>/lang/en_us.json.
package net.minecraft.network.chat;

public interface Component {
    /** The rendered text, translations looked up in the language files. */
    String getString();

    /** copy: a mutable copy of this component. */
    MutableComponent m_6881_();

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args == null ? new Object[0] : args.clone());
    }

    /** empty */
    static MutableComponent m_237119_() {
        return new MutableComponent("", null, new Object[0]);
    }
}
