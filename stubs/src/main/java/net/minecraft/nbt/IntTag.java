// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.IntTag: a int NBT value.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) {
        this.value = value;
    }

    public static IntTag m_128679_(int value) {
        // Always new; the game reuses cached tags for -128 to 1024.
        return new IntTag(value);
    }

    @Override
    public Number m_8103_() {
        return value;
    }

    @Override
    public byte m_7060_() {
        return 3;
    }
}
