// Stand-in for org.patryk3211.powergrid.electricity.particles.SparkParticleData: the spark particle (flying out along a direction), and bursts of sparks added to the level.
package org.patryk3211.powergrid.electricity.particles;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

import java.util.Random;

public class SparkParticleData implements ParticleOptions {
    private static final Random RANDOM = new Random();

    /** A burst of {@code count} sparks at a point, flying out around {@code direction}. */
    public static void explodeParticles(Level level, double x, double y, double z, Direction direction, int count) {
        if (level == null)
            return;
        SparkParticleData data = new SparkParticleData();
        for (int i = 0; i < count; i++) {
            double vx = direction.m_122429_() * 0.2 + (RANDOM.nextDouble() - 0.5) * 0.3;
            double vy = direction.m_122430_() * 0.2 + (RANDOM.nextDouble() - 0.5) * 0.3;
            double vz = direction.m_122431_() * 0.2 + (RANDOM.nextDouble() - 0.5) * 0.3;
            level.m_7106_(data, x, y, z, vx, vy, vz);
        }
    }
}
