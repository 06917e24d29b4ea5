// Stand-in for Minecraft 1.20.1's net.minecraft.world.Containers: drops the contents of containers into the world.
package net.minecraft.world;

public class Containers {
}
