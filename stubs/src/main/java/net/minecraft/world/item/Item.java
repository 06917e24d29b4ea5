// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Item: an item type with its properties, name and use hooks.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Item implements ItemLike {
    /** The item form of each block; BlockItem.m_6192_ fills it when the item is registered. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;
    private final Item craftingRemainingItem;
    private String descriptionId;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** useOn: PASS unless an item overrides it. */
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** use: PASS unless an item overrides it. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Always passes here, unlike Minecraft's use, which starts eating when the item is edible.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** isCorrectToolForDrops: no item is, unless it overrides this. */
    public boolean m_8096_(BlockState state) {
        return false;
    }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** getOrCreateDescriptionId: "item.<ns>.<path>" from the item's registry id. */
    protected String m_41467_() {
        if (descriptionId == null) {
            ResourceLocation id = Items.key(this);
            descriptionId = id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    /** getDescriptionId */
    public String m_5524_() {
        return m_41467_();
    }

    /** getDescriptionId(ItemStack) */
    public String m_5671_(ItemStack stack) {
        return m_5524_();
    }

    /** getName(ItemStack): the translated name, used as the stack's hover name. */
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5671_(stack));
    }

    /** How many fit in one stack. */
    public int maxStackSize() {
        return maxStackSize;
    }

    /** The item crafting leaves behind, or null. */
    public Item craftingRemainder() {
        return craftingRemainingItem;
    }

    @Override
    public String toString() {
        ResourceLocation id = Items.key(this);
        // Gives namespace and path here, unlike Minecraft's Item.toString, which gives only the
        // path.
        return id == null ? super.toString() : id.toString();
    }

    public static class Properties {
        int maxStackSize = 64;
        Item craftingRemainingItem;

        /** stacksTo */
        public Properties m_41487_(int size) {
            this.maxStackSize = size;
            return this;
        }

        /** craftRemainder */
        public Properties m_41495_(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }
    }
}
