// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.SoundType: a block's sounds.
package net.minecraft.world.level.block;

public class SoundType {
}
