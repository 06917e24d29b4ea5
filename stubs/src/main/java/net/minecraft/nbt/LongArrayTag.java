// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.LongArrayTag: a long array NBT value.
package net.minecraft.nbt;

import java.util.Arrays;

public class LongArrayTag implements Tag {
    private final long[] value;

    public LongArrayTag(long[] value) {
        this.value = value;
    }

    public long[] m_128851_() {
        return value;
    }

    @Override
    public byte m_7060_() {
        return 12;
    }

    @Override
    public Tag m_6426_() {
        return new LongArrayTag(value.clone());
    }

    @Override
    public String m_7916_() {
        return Arrays.toString(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongArrayTag t && Arrays.equals(t.value, value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
