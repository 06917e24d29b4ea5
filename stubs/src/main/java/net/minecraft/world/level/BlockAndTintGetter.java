// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.BlockAndTintGetter: a block getter that renderers read.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
