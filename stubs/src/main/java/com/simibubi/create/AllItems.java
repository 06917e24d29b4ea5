// Stand-in for Create's com.simibubi.create.AllItems: the few Create items the mod names (wrench, iron sheet).
package com.simibubi.create;

import java.util.function.Supplier;

import com.simibubi.create.content.equipment.wrench.WrenchItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class AllItems {
    public static final Entry WRENCH = new Entry("wrench", () -> new WrenchItem(new Item.Properties().m_41487_(1)));
    public static final Entry IRON_SHEET = new Entry("iron_sheet", () -> new Item(new Item.Properties()));

    private AllItems() {}

    /** One Create item, made the first time it is needed. */
    public static final class Entry implements ItemLike {
        private final String name;
        private final Supplier<Item> factory;
        private Item item;

        Entry(String name, Supplier<Item> factory) {
            this.name = name;
            this.factory = factory;
        }

        /** The item, made and registered as create:&lt;name&gt; (as Create registers it) on first use. */
        public synchronized Item get() {
            if (item == null) {
                item = factory.get();
                net.minecraft.core.Registry.m_122965_(net.minecraft.core.registries.BuiltInRegistries.f_257033_,
                        new net.minecraft.resources.ResourceLocation("create", name), item);
            }
            return item;
        }

        @Override
        public Item m_5456_() {
            return get();
        }

        public ItemStack asStack() {
            return new ItemStack(get());
        }
    }
}
