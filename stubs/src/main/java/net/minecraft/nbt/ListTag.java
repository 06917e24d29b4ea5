// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ListTag: an ordered list of NBT values.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * No element type check; the game's list throws on mismatch.
 */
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

    public float m_128775_(int i) {
        return i >= 0 && i < size() && get(i) instanceof NumericTag n ? n.m_7057_() : 0f;
    }

}
