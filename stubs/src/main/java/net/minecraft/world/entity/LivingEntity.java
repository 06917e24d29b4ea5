// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity: an entity with health that takes damage.
package net.minecraft.world.entity;

public abstract class LivingEntity extends Entity {
}
