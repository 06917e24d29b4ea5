// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.FluidState: a fluid at a position.
package net.minecraft.world.level.material;

public class FluidState {
}
