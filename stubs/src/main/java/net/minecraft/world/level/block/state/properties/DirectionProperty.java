// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.DirectionProperty: a direction property.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
}
