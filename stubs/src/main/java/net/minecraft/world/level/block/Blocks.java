// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks: the vanilla blocks the project names.
package net.minecraft.world.level.block;

public final class Blocks {
    private Blocks() {
    }
}
