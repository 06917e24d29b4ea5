// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.Tag: one NBT value.
package net.minecraft.nbt;

public interface Tag {
    /** Type id (1 byte .. 12 long array). */
    byte m_7060_();

    Tag m_6426_();

    String m_7916_();
}
