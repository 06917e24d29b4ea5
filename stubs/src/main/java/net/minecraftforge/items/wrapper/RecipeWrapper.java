// Stand-in for Forge 1.20.1's net.minecraftforge.items.wrapper.RecipeWrapper: an item handler seen as a vanilla Container for recipe matching.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class RecipeWrapper implements Container {
    protected final IItemHandlerModifiable inv;

    public RecipeWrapper(IItemHandlerModifiable inv) { this.inv = inv; }

    /** Container.getContainerSize */
    public int m_6643_() { return inv.getSlots(); }

    /** Container.getItem */
    public ItemStack m_8020_(int slot) { return inv.getStackInSlot(slot); }

    /** Container.removeItem */
    public ItemStack m_7407_(int slot, int count) {
        ItemStack stack = inv.getStackInSlot(slot);
        return stack.m_41619_() ? ItemStack.f_41583_ : stack.m_41620_(count);
    }

    /** Container.setItem */
    public void m_6836_(int slot, ItemStack stack) { inv.setStackInSlot(slot, stack); }

    /** Container.removeItemNoUpdate */
    public ItemStack m_8016_(int slot) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_()) return ItemStack.f_41583_;
        m_6836_(slot, ItemStack.f_41583_);
        return s;
    }

    /** Container.isEmpty */
    public boolean m_7983_() {
        for (int i = 0; i < inv.getSlots(); i++)
            if (!inv.getStackInSlot(i).m_41619_()) return false;
        return true;
    }

    /** Container.setChanged */
    public void m_6596_() { }

    /** Container.stillValid */
    public boolean m_6542_(Player player) { return false; }

    /** Container.clearContent */
    public void m_6211_() {
        for (int i = 0; i < inv.getSlots(); i++) inv.setStackInSlot(i, ItemStack.f_41583_);
    }
}
