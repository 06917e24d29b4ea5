// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.LevelAccessor: read/write access to a level.
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader {
}
