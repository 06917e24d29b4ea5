// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.IntegerProperty: an integer range property.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends Property<Integer> {
}
