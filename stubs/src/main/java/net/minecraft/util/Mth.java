// Stand-in for Minecraft 1.20.1's net.minecraft.util.Mth: math helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /**
     * Exact Math.sin, where the game reads a lookup table.
     */
    public static float m_14031_(float a) {
        return (float) Math.sin(a);
    }

    public static float m_14089_(float a) {
        return (float) Math.cos(a);
    }

    public static int m_14045_(int v, int lo, int hi) {
        return Math.min(Math.max(v, lo), hi);
    }

    public static float m_14179_(float t, float a, float b) {
        return a + t * (b - a);
    }
}
