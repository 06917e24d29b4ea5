// Stand-in for Minecraft 1.20.1's net.minecraft.world.Container: an inventory of item stacks.
package net.minecraft.world;

public interface Container {
}
