// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluids: the vanilla fluids.
package net.minecraft.world.level.material;

public final class Fluids {
    private Fluids() {
    }
}
