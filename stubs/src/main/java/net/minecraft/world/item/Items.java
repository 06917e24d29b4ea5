// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Items: the vanilla items the project names.
package net.minecraft.world.item;

public class Items {
}
