// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.Ingredient: the item stacks a recipe slot accepts (read from {"item": id} JSON or an array of them).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class Ingredient implements Predicate<ItemStack> {
    /** EMPTY */
    public static final Ingredient EMPTY = new Ingredient(new ItemStack[0]);

    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    /** getItems */
    public ItemStack[] m_43908_() {
        return items;
    }

    /** isEmpty */
    public boolean m_43947_() {
        return items.length == 0;
    }

    /** test: the stack is one of the accepted items (count and tag not checked). */
    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        for (ItemStack s : items) if (s.m_150930_(stack.m_41720_())) return true;
        return false;
    }

    /** of(ItemStack...) */
    public static Ingredient m_43927_(ItemStack... stacks) {
        ItemStack[] kept = Arrays.stream(stacks).filter(s -> !s.m_41619_()).toArray(ItemStack[]::new);
        return kept.length == 0 ? EMPTY : new Ingredient(kept);
    }

    /** fromJson: {"item": "ns:path"} or an array of such objects. */
    public static Ingredient m_43917_(JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonParseException("Item cannot be null");
        List<ItemStack> stacks = new ArrayList<>();
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            if (array.isEmpty()) throw new JsonParseException("Item array cannot be empty, at least one item must be defined");
            for (JsonElement e : array) stacks.add(itemFromJson(e.getAsJsonObject()));
        } else if (json.isJsonObject()) {
            stacks.add(itemFromJson(json.getAsJsonObject()));
        } else {
            throw new JsonParseException("Expected item to be object or array of objects");
        }
        return new Ingredient(stacks.toArray(new ItemStack[0]));
    }

    /**
     * Only {"item": id} entries are read in this stub; an entry naming an item tag ({"tag": id})
     * throws here, while the game's Ingredient accepts it as every item in that tag.
     */
    private static ItemStack itemFromJson(JsonObject json) {
        if (!json.has("item")) throw new JsonParseException("An ingredient entry needs an item: " + json);
        String id = json.get("item").getAsString();
        Item item = Items.byId(id);
        if (item == null || item == Items.f_41852_) throw new JsonParseException("Unknown item '" + id + "'");
        return new ItemStack(item);
    }

    @Override
    public String toString() {
        return "Ingredient" + Arrays.toString(items);
    }
}
