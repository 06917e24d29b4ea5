// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.CreativeModeTab: a creative tab and the generator that lists its items.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class CreativeModeTab {
    private final DisplayItemsGenerator displayItemsGenerator;

    private CreativeModeTab(Builder builder) {
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    /** builder */
    public static Builder m_257815_(Row row, int column) {
        return new Builder();
    }

    public enum Row {
        TOP, BOTTOM
    }

    /** The items the generator lists now, in order (as the game builds a tab's contents). */
    public List<ItemStack> displayItems() {
        List<ItemStack> items = new ArrayList<>();
        if (displayItemsGenerator != null)
            displayItemsGenerator.accept(new ItemDisplayParameters(false), (stack, visibility) -> items.add(stack));
        return items;
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
    }

    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);

        /** accept(ItemLike) */
        default void m_246326_(ItemLike item) {
            accept(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters params, Output output);
    }

    /** The parameters a generator gets (operator tab setting). */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    public static class Builder {
        private DisplayItemsGenerator displayItemsGenerator;

        /** title (not shown) */
        public Builder m_257941_(Component title) {
            return this;
        }

        /** icon (not shown) */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }
}
