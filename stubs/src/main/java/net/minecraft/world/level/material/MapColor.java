// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.MapColor: a block's map colour.
package net.minecraft.world.level.material;

public class MapColor {
}
