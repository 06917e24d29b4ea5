// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ShortTag: a short NBT value.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private final short value;

    private ShortTag(short value) {
        this.value = value;
    }

    public static ShortTag m_129258_(short value) {
        return new ShortTag(value);
    }

    @Override
    public Number m_8103_() {
        return value;
    }

    @Override
    public byte m_7060_() {
        return 2;
    }
}
