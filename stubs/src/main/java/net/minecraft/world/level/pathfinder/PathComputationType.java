// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.pathfinder.PathComputationType: the kind of path a mob computes.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND, WATER, AIR
}
