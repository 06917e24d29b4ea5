// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ListTag: an ordered list of NBT values.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte m_7060_() {
        return 9;
    }

    /** Type id of the elements (0 when empty). */
    public byte m_7264_() {
        return isEmpty() ? 0 : get(0).m_7060_();
    }

    @Override
    public ListTag m_6426_() {
        ListTag l = new ListTag();
        for (Tag t : this) l.add(t.m_6426_());
        return l;
    }

    @Override
    public String m_7916_() {
        return toString();
    }

    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128744_(int i) {
        return i >= 0 && i < size() && get(i) instanceof ListTag l ? l : new ListTag();
    }

    public int m_128763_(int i) {
        return i >= 0 && i < size() && get(i) instanceof NumericTag n ? n.m_7047_() : 0;
    }

    public float m_128775_(int i) {
        return i >= 0 && i < size() && get(i) instanceof NumericTag n ? n.m_7057_() : 0f;
    }

    public double m_128772_(int i) {
        return i >= 0 && i < size() && get(i) instanceof NumericTag n ? n.m_7061_() : 0.0;
    }

    public String m_128778_(int i) {
        return i >= 0 && i < size() ? get(i).m_7916_() : "";
    }
}
