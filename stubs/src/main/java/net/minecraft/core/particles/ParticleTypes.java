// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleTypes: the vanilla particle types the project names.
package net.minecraft.core.particles;

public class ParticleTypes {
}
