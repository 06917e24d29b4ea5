// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.MutableComponent: literal text or a translation key with arguments, plus siblings and formatting; renders through the language files.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Formats are appended to a list, so repeating one or adding a second colour keeps both, unlike
 * the game's style, where a new colour replaces the old; toString renders text instead of the
 * game's structural dump.
 */
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** The translation key, or null for a literal component. */
    public String key() {
        return key;
    }

    public List<ChatFormatting> style() {
        return Collections.unmodifiableList(style);
    }

    /** append */
    public MutableComponent m_7220_(Component other) {
        siblings.add(other);
        return this;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting format) {
        style.add(format);
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, args.clone());
        copy.siblings.addAll(siblings);
        copy.style.addAll(style);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (key == null) sb.append(text);
        else sb.append(Lang.format(key, args));
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MutableComponent m)) return false;
        return Objects.equals(text, m.text) && Objects.equals(key, m.key) && Arrays.deepEquals(args, m.args)
                && siblings.equals(m.siblings) && style.equals(m.style);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.deepHashCode(args), siblings, style);
    }

    @Override
    public String toString() {
        return getString();
    }
}
