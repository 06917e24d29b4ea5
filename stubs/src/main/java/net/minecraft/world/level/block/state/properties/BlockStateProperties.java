// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.BlockStateProperties: the shared property constants.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    private BlockStateProperties() {
    }
}
