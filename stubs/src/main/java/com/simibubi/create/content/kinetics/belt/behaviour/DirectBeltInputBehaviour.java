// Stand-in for Create's com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour: lets belts and funnels hand items straight into a block's inventory.
package com.simibubi.create.content.kinetics.belt.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

public class DirectBeltInputBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<DirectBeltInputBehaviour> TYPE = new BehaviourType<>("direct_belt_input");

    public DirectBeltInputBehaviour(SmartBlockEntity be) {
        super(be);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    /**
     * Offers {@code stack} through {@code side} to the block entity's item handler for that side
     * and returns what did not go in.
     */
    public ItemStack handleInsertion(ItemStack stack, Direction side, boolean simulate) {
        IItemHandler handler = blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, side).orElse(null);
        if (handler == null) return stack;
        return ItemHandlerHelper.insertItemStacked(handler, stack.m_41777_(), simulate);
    }
}
