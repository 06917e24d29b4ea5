// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.SimpleWaterloggedBlock: marks a block that can hold water.
package net.minecraft.world.level.block;

public interface SimpleWaterloggedBlock {
}
