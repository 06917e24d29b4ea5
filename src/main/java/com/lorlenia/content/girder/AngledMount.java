package com.lorlenia.content.girder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Helpers for blocks mounted at an angle on an {@link AngledGirderBlock}.
 */
public final class AngledMount {
    private AngledMount() {}

    /** Whether a block is mounted at an angle. */
    public static final BooleanProperty ANGLED = BooleanProperty.m_61465_("angled");

    /** Tilt of an angled mount, in degrees. */
    public static final float DEGREES = 45.0F;

    /** Whether the block next to {@code pos}, along a vertical {@code facing}, is an angled girder. */
    public static boolean onAngledGirder(BlockGetter level, BlockPos pos, Direction facing) {
        // Only up or down counts; any horizontal facing returns false without reading the level.
        return facing.m_122434_() == Direction.Axis.Y
                && level.m_8055_(pos.m_121945_(facing)).m_60734_()
                instanceof AngledGirderBlock;
    }

    public static boolean isAngled(BlockState state) {
        // Blocks without the property are never treated as angled, so this is safe to call on any
        // state.
        return state.m_61138_(ANGLED) && state.m_61143_(ANGLED);
    }

    // Registered block/item pairs; the lookup map is built from them on first use.
    private static final java.util.List<java.util.Map.Entry<java.util.function.Supplier<? extends net.minecraft.world.level.block.Block>, java.util.function.Supplier<? extends net.minecraft.world.item.Item>>> PENDING = new java.util.ArrayList<>();
    private static java.util.Map<net.minecraft.world.level.block.Block, net.minecraft.world.item.Item> angledItems;

    /** Pairs a block with the item used for its angled form. */
    public static void registerAngledItem(
            java.util.function.Supplier<? extends net.minecraft.world.level.block.Block> block,
            java.util.function.Supplier<? extends net.minecraft.world.item.Item> item) {
        PENDING.add(java.util.Map.entry(block, item));
        // Clears the built map so a later registration appears on the next lookup.
        angledItems = null;
    }

    /**
     * The angled item registered for {@code block}, or {@code null} if there
     * is none.
     */
    public static net.minecraft.world.item.Item angledItem(net.minecraft.world.level.block.Block block) {
        if (angledItems == null) {
            // Keyed by identity because blocks are singletons. Building on first use lets
            // suppliers resolve after registration is done.
            java.util.Map<net.minecraft.world.level.block.Block, net.minecraft.world.item.Item> map = new java.util.IdentityHashMap<>();
            for (var e : PENDING) {
                map.put(e.getKey().get(), e.getValue().get());
            }
            angledItems = map;
        }
        return angledItems.get(block);
    }

    /** The item for {@code state}, preferring the angled item when the state is angled. */
    public static net.minecraft.world.item.Item itemFor(BlockState state) {
        if (isAngled(state)) {
            net.minecraft.world.item.Item angled = angledItem(state.m_60734_());
            if (angled != null) return angled;
        }
        // Falls back to the block's normal item when the state isn't angled or no angled item was
        // registered.
        return state.m_60734_().m_5456_();
    }
}
