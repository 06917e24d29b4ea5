// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.HitResult: what a ray hit.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
