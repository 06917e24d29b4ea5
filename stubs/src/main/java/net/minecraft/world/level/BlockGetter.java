// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.BlockGetter: read access to block states and block entities by position.
package net.minecraft.world.level;

public interface BlockGetter {
}
