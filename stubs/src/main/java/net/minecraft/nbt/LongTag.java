// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.LongTag: a long NBT value.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) {
        this.value = value;
    }

    public static LongTag m_128882_(long value) {
        return new LongTag(value);
    }

    @Override
    public Number m_8103_() {
        return value;
    }

    @Override
    public byte m_7060_() {
        return 4;
    }
}
