// Stand-in for Create's com.simibubi.create.foundation.item.KineticStats: the tooltip lines giving a kinetic block's stress impact or capacity.
package com.simibubi.create.foundation.item;

import java.util.List;
import java.util.Locale;

import com.simibubi.create.api.stress.BlockStressValues;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class KineticStats implements TooltipModifier {
    private final Block block;

    public KineticStats(Block block) {
        this.block = block;
    }

    @Override
    public void modify(ItemStack stack, List<Component> tooltip) {
        // These are plain English lines with the raw number, unlike Create, which uses translated
        // text and a stress bar and shows the figure only to a player wearing goggles.
        double impact = BlockStressValues.getImpact(block);
        double capacity = BlockStressValues.getCapacity(block);
        if (impact > 0) {
            tooltip.add(Component.m_237113_("Stress Impact:").m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237113_(" " + format(impact) + "x RPM").m_130940_(ChatFormatting.AQUA));
        }
        if (capacity > 0) {
            tooltip.add(Component.m_237113_("Stress Capacity:").m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237113_(" " + format(capacity) + "x RPM").m_130940_(ChatFormatting.AQUA));
        }
    }

    private static String format(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
    }
}
