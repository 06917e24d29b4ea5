// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.TooltipFlag: whether advanced tooltips are shown.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    /** Whether advanced tooltips are shown. */
    boolean advanced();
}
