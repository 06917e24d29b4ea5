// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.InventoryMenu: the player inventory menu (only its atlas id is used).
package net.minecraft.world.inventory;

public class InventoryMenu {
}
