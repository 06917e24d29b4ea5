// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.VoxelShape: a block's shape as a union of boxes.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
}
