// Stand-in for Create's com.simibubi.create.foundation.item.TooltipModifier: adds lines to an item's tooltip.
package com.simibubi.create.foundation.item;

import java.util.List;

import com.simibubi.create.api.registry.SimpleRegistry;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface TooltipModifier {
    /** The tooltip modifier of each item. */
    SimpleRegistry<Item, TooltipModifier> REGISTRY = SimpleRegistry.create();

    void modify(ItemStack stack, List<Component> tooltip);

    /** Runs the modifier registered for the stack's item, if any. */
    static void apply(ItemStack stack, List<Component> tooltip) {
        TooltipModifier modifier = REGISTRY.get(stack.m_41720_());
        if (modifier != null) modifier.modify(stack, tooltip);
    }
}
