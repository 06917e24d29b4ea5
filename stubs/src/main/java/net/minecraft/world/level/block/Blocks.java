// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks: the few vanilla blocks the project and the stand-ins use.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_().air()));
    /** A plain full block the clamp renderer draws its node with (which vanilla block it is does not matter there). */
    public static final Block f_50075_ = register("iron_block", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(5f, 6f)));
    public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5f)));
    public static final Block WATER = register("water", new LiquidBlock(() -> Fluids.f_76193_,
            BlockBehaviour.Properties.m_284310_().m_280170_().m_60910_().m_60978_(100f).m_278788_().m_222994_()));
    /** A full block that sends redstone power 15 out of every face. */
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(5f, 6f)) {
        @Override
        public int signal(BlockState state, BlockGetter level, BlockPos pos, Direction dir) {
            return 15;
        }
    });

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return Registry.m_122965_(BuiltInRegistries.f_256975_, new ResourceLocation("minecraft", name), block);
    }
}
