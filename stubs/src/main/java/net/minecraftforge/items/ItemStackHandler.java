// Stand-in for Forge 1.20.1's net.minecraftforge.items.ItemStackHandler: a list of item stacks, saved to and loaded from NBT.
package net.minecraftforge.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Forge's class, this one does not implement INBTSerializable; serializeNBT and
 * deserializeNBT are plain methods.
 */
public class ItemStackHandler implements IItemHandlerModifiable {
    protected List<ItemStack> stacks;

    /**
     * Forge also has a no-argument constructor (one slot) and one taking a list of stacks; this
     * stub has neither.
     */
    public ItemStackHandler(int size) { stacks = filled(size); }

    private static List<ItemStack> filled(int size) { return new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_)); }

    public void setSize(int size) { stacks = filled(size); }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        validateSlotIndex(slot);
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    @Override public int getSlots() { return stacks.size(); }

    @Override
    public ItemStack getStackInSlot(int slot) {
        validateSlotIndex(slot);
        return stacks.get(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        if (!isItemValid(slot, stack)) return stack;
        validateSlotIndex(slot);
        ItemStack existing = stacks.get(slot);
        int limit = getStackLimit(slot, stack);
        if (!existing.m_41619_()) {
            if (!ItemHandlerHelper.canItemStacksStack(stack, existing)) return stack;
            limit -= existing.m_41613_();
        }
        if (limit <= 0) return stack;
        boolean reachedLimit = stack.m_41613_() > limit;
        if (!simulate) {
            if (existing.m_41619_()) {
                // When a whole stack goes into an empty slot, this stub stores a copy; Forge
                // stores the caller's stack itself.
                stacks.set(slot, reachedLimit ? ItemHandlerHelper.copyStackWithSize(stack, limit) : stack.m_41777_());
            } else {
                existing.m_41769_(reachedLimit ? limit : stack.m_41613_());
            }
            onContentsChanged(slot);
        }
        return reachedLimit ? ItemHandlerHelper.copyStackWithSize(stack, stack.m_41613_() - limit) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount == 0) return ItemStack.f_41583_;
        validateSlotIndex(slot);
        ItemStack existing = stacks.get(slot);
        if (existing.m_41619_()) return ItemStack.f_41583_;
        int toExtract = Math.min(amount, existing.m_41741_());
        if (existing.m_41613_() <= toExtract) {
            if (!simulate) {
                stacks.set(slot, ItemStack.f_41583_);
                onContentsChanged(slot);
                return existing;
            }
            return existing.m_41777_();
        }
        if (!simulate) {
            stacks.set(slot, ItemHandlerHelper.copyStackWithSize(existing, existing.m_41613_() - toExtract));
            onContentsChanged(slot);
        }
        return ItemHandlerHelper.copyStackWithSize(existing, toExtract);
    }

    @Override public int getSlotLimit(int slot) { return 64; }

    protected int getStackLimit(int slot, ItemStack stack) {
        return Math.min(getSlotLimit(slot), stack.m_41741_());
    }

    @Override public boolean isItemValid(int slot, ItemStack stack) { return true; }

    public CompoundTag serializeNBT() {
        ListTag list = new ListTag();
        for (int i = 0; i < stacks.size(); i++) {
            if (!stacks.get(i).m_41619_()) {
                CompoundTag item = new CompoundTag();
                item.m_128405_("Slot", i);
                stacks.get(i).m_41739_(item);
                list.add(item);
            }
        }
        CompoundTag nbt = new CompoundTag();
        nbt.m_128365_("Items", list);
        nbt.m_128405_("Size", stacks.size());
        return nbt;
    }

    public void deserializeNBT(CompoundTag nbt) {
        // Size is used whenever the key exists; Forge also requires it to be an int tag and
        // otherwise keeps the current size.
        setSize(nbt.m_128441_("Size") ? nbt.m_128451_("Size") : stacks.size());
        ListTag list = nbt.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag item = list.m_128728_(i);
            int slot = item.m_128451_("Slot");
            if (slot >= 0 && slot < stacks.size()) stacks.set(slot, ItemStack.m_41712_(item));
        }
        onLoad();
    }

    protected void validateSlotIndex(int slot) {
        if (slot < 0 || slot >= stacks.size())
            throw new RuntimeException("Slot " + slot + " not in valid range - [0," + stacks.size() + ")");
    }

    protected void onLoad() { }

    protected void onContentsChanged(int slot) { }
}
