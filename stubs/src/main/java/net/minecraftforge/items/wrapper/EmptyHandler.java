// Stand-in for Forge 1.20.1's net.minecraftforge.items.wrapper.EmptyHandler: a handler with no slots.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class EmptyHandler implements IItemHandlerModifiable {
    /**
     * Forge types INSTANCE as IItemHandler; here it is EmptyHandler, so it needs no cast.
     */
    public static final EmptyHandler INSTANCE = new EmptyHandler();

    @Override public int getSlots() { return 0; }

    @Override public ItemStack getStackInSlot(int slot) { return ItemStack.f_41583_; }

    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return stack; }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return ItemStack.f_41583_; }

    @Override public int getSlotLimit(int slot) { return 0; }

    @Override public boolean isItemValid(int slot, ItemStack stack) { return false; }

    @Override public void setStackInSlot(int slot, ItemStack stack) { }
}
