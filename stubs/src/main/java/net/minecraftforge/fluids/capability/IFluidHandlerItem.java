// Stand-in for Forge 1.20.1's net.minecraftforge.fluids.capability.IFluidHandlerItem: a fluid handler living in an item stack.
package net.minecraftforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
    /** The container after the fills and drains so far (e.g. a filled bucket). */
    ItemStack getContainer();
}
