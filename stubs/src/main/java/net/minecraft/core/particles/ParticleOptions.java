// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleOptions: the options of one particle.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
