// Stand-in for Forge 1.20.1's net.minecraftforge.items.wrapper.RecipeWrapper: an item handler seen as a vanilla Container for recipe matching.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class RecipeWrapper implements Container {
    protected final IItemHandlerModifiable inv;

    public RecipeWrapper(IItemHandlerModifiable inv) { this.inv = inv; }

    /** Container.getItem */
    public ItemStack m_8020_(int slot) { return inv.getStackInSlot(slot); }
}
