// Stand-in for Create's com.simibubi.create.content.schematics.requirement.ItemRequirement: the items printing a block costs.
package com.simibubi.create.content.schematics.requirement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ItemRequirement {
    public enum ItemUseType {
        CONSUME, DAMAGE
    }

    public record StackRequirement(ItemStack stack, ItemUseType usage) {}

    public static final ItemRequirement NONE = new ItemRequirement(Collections.emptyList());

    private final List<StackRequirement> requiredItems;

    public ItemRequirement(List<StackRequirement> requiredItems) {
        this.requiredItems = List.copyOf(requiredItems);
    }

    public ItemRequirement(ItemUseType usage, List<ItemStack> requiredItems) {
        List<StackRequirement> list = new ArrayList<>();
        for (ItemStack stack : requiredItems) list.add(new StackRequirement(stack, usage));
        this.requiredItems = List.copyOf(list);
    }

    public ItemRequirement(ItemUseType usage, ItemStack stack) {
        this(usage, List.of(stack));
    }

    /** What printing {@code state} costs by default: one of the block's own item, nothing for a block without one. */
    public static ItemRequirement of(BlockState state, BlockEntity blockEntity) {
        // Unlike Create, this stub ignores blockEntity and never asks the block or block entity
        // for a requirement of its own, so every block costs at most one of its item.
        if (state == null) return NONE;
        Item item = state.m_60734_().m_5456_();
        if (item == null || new ItemStack(item).m_41619_()) return NONE;
        return new ItemRequirement(ItemUseType.CONSUME, new ItemStack(item));
    }

    public List<StackRequirement> getRequiredItems() {
        return requiredItems;
    }

    @Override
    public String toString() {
        return "ItemRequirement" + requiredItems;
    }
}
