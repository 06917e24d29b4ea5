/*
 * Supplies the item for an angled insulator, whose placement state is forced into the angled
 * variant. The state from the normal placement path is passed through angle(), which only touches
 * states that carry the ANGLED property. The item reuses its parent's placement logic unchanged
 * apart from this step.
 */
package com.lorlenia.content.insulator;

import com.lorlenia.content.girder.AngledMount;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class AngledInsulatorItem extends MountableBlockItem {
    public AngledInsulatorItem(Block block, Properties properties) {
        super(block, properties);
    }

    /**
     * States without the ANGLED property come back unchanged, so the item still places blocks that
     * do not support angling.
     */
    @Override
    protected BlockState angle(BlockState state) {
        return state.m_61138_(AngledMount.ANGLED) ? state.m_61124_(AngledMount.ANGLED, true) : state;
    }

    /**
     * A null from the parent means placement was refused; it is passed on so angle() never sees
     * null.
     */
    @Override
    @Nullable
    protected BlockState m_5965_(BlockPlaceContext context) {
        BlockState state = super.m_5965_(context);
        return state == null ? null : angle(state);
    }

    /**
     * The empty body leaves the block-to-item map untouched, so this item is not recorded as the
     * item for its block.
     */
    @Override
    public void m_6192_(Map<Block, Item> blockToItemMap, Item item) {
    }

    public String m_5524_() {
        return this.m_41467_();
    }

    /**
     * The display name is a translatable text built from the angled-insulator key, with a value
     * taken from the placed block as its argument.
     */
    public Component m_7626_(ItemStack stack) {
        return Component.m_237110_("item.lorlenia.angled_insulator", this.m_40614_().m_49954_());
    }
}
