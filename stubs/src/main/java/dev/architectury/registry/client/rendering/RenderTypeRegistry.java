// Stand-in for Architectury's dev.architectury.registry.client.rendering.RenderTypeRegistry: keeps the render layer chosen for blocks and fluids.
package dev.architectury.registry.client.rendering;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public final class RenderTypeRegistry {
    private static final Map<Block, RenderType> BLOCKS = new LinkedHashMap<>();
    private static final Map<Fluid, RenderType> FLUIDS = new LinkedHashMap<>();

    private RenderTypeRegistry() {}

    public static void register(RenderType type, Block... blocks) {
        for (Block b : blocks) {
            if (b == null) throw new IllegalArgumentException("null block");
            // Only stored here for get to read back, whereas Architectury passes the layer on to
            // the game's block render layer table.
            BLOCKS.put(b, type);
        }
    }

    public static void register(RenderType type, Fluid... fluids) {
        for (Fluid f : fluids) {
            if (f == null) throw new IllegalArgumentException("null fluid");
            FLUIDS.put(f, type);
        }
    }

    public static RenderType get(Block block) { return BLOCKS.get(block); }

    public static RenderType get(Fluid fluid) { return FLUIDS.get(fluid); }
}
