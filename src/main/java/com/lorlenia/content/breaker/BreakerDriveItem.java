/*
 * Item form of a block whose tooltip shows one of two things each time it is built. One is a list
 * of translated detail lines in gray, fixed at construction and added in the given order. The
 * other is a single dark-gray hint line. A static Screen check chooses between them, so nothing is
 * cached between calls.
 */
package com.lorlenia.content.breaker;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * A {@link BlockItem} that shows its detail tooltip lines while Shift is held, and a "hold Shift" hint otherwise.
 */
public class BreakerDriveItem extends BlockItem {
    /**
     * Translation keys, one tooltip line each; with zero keys the detail state adds nothing.
     */
    private final String[] detailKeys;

    public BreakerDriveItem(Block block, Item.Properties properties, String... detailKeys) {
        super(block, properties);
        this.detailKeys = detailKeys;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Re-checked on every call, so releasing the key switches back to the hint at once.
        if (Screen.m_96638_()) {
            for (String key : detailKeys) {
                tooltip.add(Component.m_237115_(key).m_130940_(ChatFormatting.GRAY));
            }
        } else {
            tooltip.add(Component.m_237115_("tooltip.lorlenia.hold_shift").m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
