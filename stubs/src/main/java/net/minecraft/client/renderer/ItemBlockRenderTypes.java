// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.ItemBlockRenderTypes: the render layer each block is drawn in (solid unless set).
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemBlockRenderTypes {
    /**
     * Never filled: always solid, unlike the game.
     */
    private static final Map<Block, RenderType> LAYERS = new ConcurrentHashMap<>();

    private ItemBlockRenderTypes() {
    }

    /** The layer a block state is drawn in; solid when none was set. */
    public static RenderType getChunkRenderType(BlockState state) {
        return LAYERS.getOrDefault(state.m_60734_(), RenderType.m_110451_());
    }
}
