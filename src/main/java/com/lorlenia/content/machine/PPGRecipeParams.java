/*
 * Carries the extra numeric settings of a processing recipe alongside Create's base params,
 * reading them from recipe data through CODEC and sending them over the network through encode and
 * decode. CODEC first builds the base params with the inherited codec helper, then copies the six
 * extra values onto that same object. The network path writes the base params first and then the
 * extras in a fixed order, which decode reads back in the same order.
 */
package com.lorlenia.content.machine;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Processing recipe params extended with the extra fields used by LorleNia recipes
 * (selector, counts, wire gauge, wires per rod, insulation per wire and joules per mB).
 */
public class PPGRecipeParams extends ProcessingRecipeParams {
    /**
     * Each optional default matches its field initializer below, so a recipe without a key and a
     * freshly built instance agree; for example, omitting "gauge" gives 12 either way.
     */
    public static final MapCodec<PPGRecipeParams> CODEC = RecordCodecBuilder.mapCodec(i -> i
            .group(
                    codec(PPGRecipeParams::new).forGetter(Function.identity()),
                    Codec.INT.optionalFieldOf("selector", 0).forGetter(PPGRecipeParams::selector),
                    Codec.INT.listOf().optionalFieldOf("counts", List.of())
                            .forGetter(PPGRecipeParams::countList),
                    Codec.INT.optionalFieldOf("gauge", 12).forGetter(PPGRecipeParams::gauge),
                    Codec.FLOAT.optionalFieldOf("wires_per_rod", 4f).forGetter(PPGRecipeParams::wiresPerRod),
                    Codec.FLOAT.optionalFieldOf("insulation_per_wire", 0f)
                            .forGetter(PPGRecipeParams::insulationPerWire),
                    Codec.FLOAT.optionalFieldOf("joules_per_mb", 8f)
                            .forGetter(PPGRecipeParams::joulesPerMb))
            .apply(i, (p, selector, counts, gauge, wpr, ins, jpm) -> {
                p.selector = selector;
                // The decoded list becomes a primitive array, so an absent "counts" gives an empty
                // array rather than null.
                p.counts = counts.stream().mapToInt(Integer::intValue).toArray();
                p.gauge = gauge;
                p.wiresPerRod = wpr;
                p.insulationPerWire = ins;
                p.joulesPerMb = jpm;
                return p;
            }));

    /**
     * The base helper's stream codec drives the overridden encode and decode below.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PPGRecipeParams> STREAM_CODEC =
            streamCodec(PPGRecipeParams::new);

    private int selector;
    private int[] counts = new int[0];
    private int gauge = 12;
    private float wiresPerRod = 4f;
    private float insulationPerWire = 0f;
    private float joulesPerMb = 8f;

    public int selector() { return selector; }

    public int[] counts() { return counts; }

    /**
     * Boxes the array for the list codec when encoding; for example, {2, 3} becomes [2, 3].
     */
    private List<Integer> countList() {
        var list = new ArrayList<Integer>(counts.length);
        for (int c : counts) list.add(c);
        return list;
    }

    public int gauge() { return gauge; }

    public float wiresPerRod() { return wiresPerRod; }

    public float insulationPerWire() { return insulationPerWire; }

    public float joulesPerMb() { return joulesPerMb; }

    @Override
    protected void encode(RegistryFriendlyByteBuf buffer) {
        // Base fields go first, and decode must mirror this exact order, so any added field needs
        // the same position in both methods.
        super.encode(buffer);
        ByteBufCodecs.VAR_INT.encode(buffer, selector);
        buffer.writeVarIntArray(counts);
        ByteBufCodecs.VAR_INT.encode(buffer, gauge);
        buffer.writeFloat(wiresPerRod);
        buffer.writeFloat(insulationPerWire);
        buffer.writeFloat(joulesPerMb);
    }

    @Override
    protected void decode(RegistryFriendlyByteBuf buffer) {
        // Reads in encode's order, because a single mismatch would shift every later value.
        super.decode(buffer);
        selector = ByteBufCodecs.VAR_INT.decode(buffer);
        counts = buffer.readVarIntArray();
        gauge = ByteBufCodecs.VAR_INT.decode(buffer);
        wiresPerRod = buffer.readFloat();
        insulationPerWire = buffer.readFloat();
        joulesPerMb = buffer.readFloat();
    }

}
