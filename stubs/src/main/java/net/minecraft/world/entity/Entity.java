// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity: an entity with position, box, level, id, tick and save/load.
package net.minecraft.world.entity;

public abstract class Entity {
}
