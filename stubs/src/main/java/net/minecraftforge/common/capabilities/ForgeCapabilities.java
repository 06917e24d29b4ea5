// Stand-in for Forge 1.20.1's net.minecraftforge.common.capabilities.ForgeCapabilities: the item and fluid handler capabilities.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;

public final class ForgeCapabilities {
    private ForgeCapabilities() {}

    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>("item_handler");
    public static final Capability<IFluidHandler> FLUID_HANDLER = new Capability<>("fluid_handler");
}
