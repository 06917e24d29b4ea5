// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Mirror: block mirroring.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** getRotation: the rotation that mirrors a block facing the direction. */
    public Rotation m_54846_(Direction d) {
        boolean flip = switch (this) {
            case NONE -> false;
            case LEFT_RIGHT -> d.m_122434_() == Direction.Axis.Z;
            case FRONT_BACK -> d.m_122434_() == Direction.Axis.X;
        };
        return flip ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }

}
