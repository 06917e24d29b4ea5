// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.EntityHitResult: a ray hit on an entity.
package net.minecraft.world.phys;

public class EntityHitResult extends HitResult {
}
