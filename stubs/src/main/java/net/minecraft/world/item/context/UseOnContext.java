// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.context.UseOnContext: the context of using an item on a block face.
package net.minecraft.world.item.context;

public class UseOnContext {
}
