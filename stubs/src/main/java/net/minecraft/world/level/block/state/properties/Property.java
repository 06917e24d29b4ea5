// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.Property: a block state property with its possible values.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
}
