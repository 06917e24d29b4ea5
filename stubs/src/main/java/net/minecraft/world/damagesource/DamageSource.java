// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSource: a damage source of a damage type, with optional causing entity.
package net.minecraft.world.damagesource;

public class DamageSource {
}
