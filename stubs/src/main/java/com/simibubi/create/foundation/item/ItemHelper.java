// Stand-in for Create's com.simibubi.create.foundation.item.ItemHelper: item handler helpers.
package com.simibubi.create.foundation.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.IItemHandler;

public final class ItemHelper {
    private ItemHelper() {}

    /** Drops every stack the handler holds at the block, and leaves the handler's slots as they were. */
    public static void dropContents(Level world, BlockPos pos, IItemHandler inv) {
        if (world == null || world.f_46443_) return;
        for (int slot = 0; slot < inv.getSlots(); slot++) {
            ItemStack stack = inv.getStackInSlot(slot);
            if (!stack.m_41619_())
                Containers.m_18992_(world, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack.m_41777_());
        }
    }
}
