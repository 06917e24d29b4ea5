// Stand-in for Minecraft 1.20.1's net.minecraft.util.RandomSource: a random number source.
package net.minecraft.util;

import java.util.Random;

/**
 * Declares only three of the game's RandomSource methods, so callers here cannot use the others.
 */
public interface RandomSource {
    /** create */
    static RandomSource m_216327_() {
        return m_216335_(new Random().nextLong());
    }

    /** create with a seed */
    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            @Override
            public int m_188503_(int bound) {
                return r.nextInt(bound);
            }

            @Override
            public float m_188501_() {
                return r.nextFloat();
            }

            @Override
            public double m_188500_() {
                return r.nextDouble();
            }
        };
    }

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();
}
