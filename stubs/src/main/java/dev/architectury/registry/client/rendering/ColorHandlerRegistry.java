// Stand-in for Architectury's dev.architectury.registry.client.rendering.ColorHandlerRegistry: keeps the tint function of items and blocks.
package dev.architectury.registry.client.rendering;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class ColorHandlerRegistry {
    private record ItemColors(ItemColor color, List<Supplier<? extends ItemLike>> items) { }

    private static final List<ItemColors> ITEM_COLORS = new ArrayList<>();

    private ColorHandlerRegistry() {}

    @SafeVarargs
    public static void registerItemColors(ItemColor color, Supplier<? extends ItemLike>... items) {
        ITEM_COLORS.add(new ItemColors(color, List.of(items)));
    }

    /** Item to its colour function; the items must exist by then. */
    public static Map<ItemLike, ItemColor> itemColors() {
        Map<ItemLike, ItemColor> out = new LinkedHashMap<>();
        for (ItemColors c : ITEM_COLORS)
            for (Supplier<? extends ItemLike> s : c.items()) out.put(s.get().m_5456_(), c.color());
        return out;
    }

    /** The tint of a stack's layer, or -1 (untinted) with no colour function. */
    public static int colorOf(ItemStack stack, int tintIndex) {
        ItemColor color = itemColors().get(stack.m_41720_());
        return color == null ? -1 : color.m_92671_(stack, tintIndex);
    }
}
