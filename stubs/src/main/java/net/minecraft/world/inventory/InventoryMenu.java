// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.InventoryMenu: only its block atlas id is used.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

public class InventoryMenu {
    /** BLOCK_ATLAS */
    public static final ResourceLocation f_39692_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
}
