// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Item: an item type with its use hooks.
package net.minecraft.world.item;

public class Item {
    public static class Properties {
    }
}
