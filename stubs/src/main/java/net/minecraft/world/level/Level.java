// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Level: stores block states, block entities and entities by position.
package net.minecraft.world.level;

public abstract class Level implements LevelAccessor {
}
