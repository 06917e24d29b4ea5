// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleTypes: the vanilla particle types the project names.
package net.minecraft.core.particles;

/**
 * These are not added to the particle registry here, unlike the game's.
 */
public class ParticleTypes {
    /** SMOKE */
    public static final SimpleParticleType f_123762_ = new SimpleParticleType(false, "smoke");
    /** ELECTRIC_SPARK */
    public static final SimpleParticleType f_175830_ = new SimpleParticleType(true, "electric_spark");
}
