// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.BlockHitResult: a ray hit on a block face.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
}
