// Stand-in for Create's com.simibubi.create.foundation.fluid.FluidIngredient: a recipe's fluid input (one fluid or a fluid tag) with the amount it needs.
package com.simibubi.create.foundation.fluid;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;

public class FluidIngredient implements Predicate<FluidStack> {
    /** The one fluid accepted, or null for a tag ingredient. */
    private final Fluid fluid;
    /** The tag id, or null for a single-fluid ingredient. */
    private final ResourceLocation tag;
    protected int amountRequired;

    private FluidIngredient(Fluid fluid, ResourceLocation tag, int amountRequired) {
        this.fluid = fluid;
        this.tag = tag;
        this.amountRequired = amountRequired;
    }

    public static FluidIngredient fromFluid(Fluid fluid, int amount) {
        return new FluidIngredient(fluid, null, amount);
    }

    public static FluidIngredient fromTag(ResourceLocation tag, int amount) {
        return new FluidIngredient(null, tag, amount);
    }

    public int getRequiredAmount() {
        return amountRequired;
    }

    /**
     * True when the stack holds an accepted fluid (its amount is the caller's business). A tag
     * "ns:path" holds the fluids with id "ns:path" and "ns:flowing_path", as the game's own fluid
     * tags do.
     */
    @Override
    public boolean test(FluidStack stack) {
        // A null stack gives false here, where Create's test throws on one.
        if (stack == null || stack.isEmpty()) return false;
        return accepts(stack.getFluid());
    }

    private boolean accepts(Fluid f) {
        if (f == null || f == Fluids.f_76191_) return false;
        // Stack NBT is not compared here, unlike Create's single-fluid ingredient, which can also
        // require a matching tag on the stack.
        if (fluid != null) return f == fluid;
        if (tag == null) return false;
        ResourceLocation id = BuiltInRegistries.f_257020_.m_7981_(f);
        if (id == null || !id.m_135827_().equals(tag.m_135827_())) return false;
        // This matches by id name, unlike Create, which asks the fluid tag's registered members,
        // so a tag whose fluids are named otherwise accepts nothing here.
        return id.m_135815_().equals(tag.m_135815_()) || id.m_135815_().equals("flowing_" + tag.m_135815_());
    }

    /** Every fluid this accepts, at the required amount. */
    public List<FluidStack> getMatchingFluidStacks() {
        List<FluidStack> out = new ArrayList<>();
        if (fluid != null) {
            out.add(new FluidStack(fluid, amountRequired));
        } else if (tag != null) {
            for (Fluid f : BuiltInRegistries.f_257020_)
                if (accepts(f)) out.add(new FluidStack(f, amountRequired));
        }
        return out;
    }

    public static boolean isFluidIngredient(JsonElement je) {
        if (je == null || !je.isJsonObject()) return false;
        JsonObject json = je.getAsJsonObject();
        return json.has("fluid") || json.has("fluidTag");
    }

    /** {"fluid": id, "amount": n} or {"fluidTag": id, "amount": n}. */
    public static FluidIngredient deserialize(JsonElement je) {
        if (!isFluidIngredient(je)) throw new JsonParseException("Invalid fluid ingredient: " + je);
        JsonObject json = je.getAsJsonObject();
        if (!json.has("amount")) throw new JsonParseException("Fluid ingredient has to define an amount");
        int amount = json.get("amount").getAsInt();
        // Any "nbt" entry is ignored here, while Create reads it into the single-fluid ingredient.
        if (json.has("fluidTag"))
            return fromTag(new ResourceLocation(json.get("fluidTag").getAsString()), amount);
        String id = json.get("fluid").getAsString();
        Fluid f = BuiltInRegistries.f_257020_.m_7745_(new ResourceLocation(id));
        if (f == null || f == Fluids.f_76191_) throw new JsonParseException("Unknown fluid '" + id + "'");
        return fromFluid(f, amount);
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.writeBoolean(tag != null);
        String id = tag != null ? tag.toString() : String.valueOf(BuiltInRegistries.f_257020_.m_7981_(fluid));
        byte[] bytes = id.getBytes(StandardCharsets.UTF_8);
        buffer.m_130130_(bytes.length);
        buffer.writeBytes(bytes);
        buffer.m_130130_(amountRequired);
    }

    public static FluidIngredient read(FriendlyByteBuf buffer) {
        boolean isTag = buffer.readBoolean();
        byte[] bytes = new byte[buffer.m_130242_()];
        buffer.readBytes(bytes);
        ResourceLocation id = new ResourceLocation(new String(bytes, StandardCharsets.UTF_8));
        int amount = buffer.m_130242_();
        return isTag ? fromTag(id, amount) : fromFluid(BuiltInRegistries.f_257020_.m_7745_(id), amount);
    }

    @Override
    public String toString() {
        return (tag != null ? "#" + tag : String.valueOf(BuiltInRegistries.f_257020_.m_7981_(fluid))) + " " + amountRequired + "mB";
    }
}
