// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageType: a data-driven damage type (message id, exhaustion).
package net.minecraft.world.damagesource;

public record DamageType(String f_268677_, float f_268472_) {
}
