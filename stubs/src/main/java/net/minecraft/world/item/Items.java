// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Items: the vanilla items the project names, registered under minecraft:<name>.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these items exist here; the game's iron pickaxe also has a tier and durability.
 */
public class Items {
    /** AIR */
    public static final Item f_41852_ = vanilla("air", new Item(new Item.Properties()));
    /** BUCKET */
    public static final Item f_42446_ = vanilla("bucket", new Item(new Item.Properties().m_41487_(16)));
    /** IRON_NUGGET */
    public static final Item f_42749_ = vanilla("iron_nugget", new Item(new Item.Properties()));
    /** GOLD_NUGGET */
    public static final Item f_42587_ = vanilla("gold_nugget", new Item(new Item.Properties()));
    /** COPPER_INGOT */
    public static final Item f_151052_ = vanilla("copper_ingot", new Item(new Item.Properties()));
    /** IRON_PICKAXE */
    public static final Item f_42385_ = vanilla("iron_pickaxe", new PickaxeItem(new Item.Properties().m_41487_(1)));
    /** PAPER */
    public static final Item f_42516_ = vanilla("paper", new Item(new Item.Properties()));

    private static Item vanilla(String name, Item item) {
        Registry.m_122965_(BuiltInRegistries.f_257033_, new ResourceLocation("minecraft", name), item);
        return item;
    }

    /** The registry id of an item, or null. */
    public static ResourceLocation key(Item item) {
        return item == null ? null : BuiltInRegistries.f_257033_.m_7981_(item);
    }

    /** The item with the id ("ns:path"), or null. */
    public static Item byId(String id) {
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        return rl == null ? null : BuiltInRegistries.f_257033_.m_7745_(rl);
    }
}
