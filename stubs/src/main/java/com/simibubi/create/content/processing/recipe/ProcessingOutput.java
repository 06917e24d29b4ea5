// Stand-in for Create's com.simibubi.create.content.processing.recipe.ProcessingOutput: a recipe result stack with the chance it comes out.
package com.simibubi.create.content.processing.recipe;

import java.util.Random;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ProcessingOutput {
    private static final Random RANDOM = new Random();

    private final ItemStack stack;
    private final float chance;

    public ProcessingOutput(ItemStack stack, float chance) {
        this.stack = stack;
        this.chance = chance;
    }

    public ItemStack getStack() {
        return stack;
    }

    public float getChance() {
        return chance;
    }

    /** A copy of the stack; each item of it comes out with the output's chance, so a roll may give fewer or none. */
    public ItemStack rollOutput() {
        int outputAmount = stack.m_41613_();
        for (int roll = 0; roll < stack.m_41613_(); roll++)
            if (chance < 1 && RANDOM.nextFloat() > chance)
                outputAmount--;
        if (outputAmount <= 0) return ItemStack.f_41583_;
        ItemStack out = stack.m_41777_();
        out.m_41764_(outputAmount);
        return out;
    }

    /** {"item": id, "count": n, "chance": p}; count and chance are optional (1 and 1). */
    public static ProcessingOutput deserialize(JsonElement je) {
        if (!je.isJsonObject()) throw new JsonParseException("ProcessingOutput must be a json object");
        JsonObject json = je.getAsJsonObject();
        if (!json.has("item")) throw new JsonParseException("ProcessingOutput needs an \"item\"");
        String id = json.get("item").getAsString();
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id));
        if (item == null) throw new JsonParseException("Unknown item '" + id + "'");
        // Create also reads an optional "nbt" object onto the output stack; this stub ignores that
        // key, so JSON outputs carry no tag.
        int count = json.has("count") ? json.get("count").getAsInt() : 1;
        float chance = json.has("chance") ? json.get("chance").getAsFloat() : 1;
        return new ProcessingOutput(new ItemStack(item, count), chance);
    }

    /**
     * Create writes the whole stack with buf.writeItem, tag included; here BufUtil sends only the
     * id and count.
     */
    public void write(FriendlyByteBuf buf) {
        BufUtil.writeItem(buf, stack);
        buf.writeFloat(chance);
    }

    public static ProcessingOutput read(FriendlyByteBuf buf) {
        ItemStack stack = BufUtil.readItem(buf);
        return new ProcessingOutput(stack, buf.readFloat());
    }

    @Override
    public String toString() {
        return stack + (chance != 1 ? " @" + chance : "");
    }
}
