package com.lorlenia.content.insulator;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Per-tier {@link PartialModel} references for the disc stack. Each tier has
 * three pieces — {@code _base}, {@code _unit} (a single disc) and {@code _cap} —
 * keyed by the block's registry path.
 */
public final class DiscStackModels {

    public record Parts(PartialModel base, PartialModel unit, PartialModel cap) {}

    /** Insulator stack tiers that ship a disc-stack model. */
    private static final String[] TIERS = {
        "insulator_stack_70kv",
        "insulator_stack_70kv_white",
    };

    /**
     * Filled once in the static block and read-only afterwards.
     */
    private static final Map<String, Parts> BY_NAME = new HashMap<>();

    static {
        for (String name : TIERS) {
            BY_NAME.put(name, new Parts(
                PartialModel.of(new ResourceLocation("lorlenia", "block/" + name + "_base")),
                PartialModel.of(new ResourceLocation("lorlenia", "block/" + name + "_unit")),
                PartialModel.of(new ResourceLocation("lorlenia", "block/" + name + "_cap"))
            ));
        }
    }

    /** The base/disc/cap parts for this block, or null if it has none. */
    public static Parts get(Block block) {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
        // Unregistered blocks and tiers not listed in TIERS both yield null.
        return id == null ? null : BY_NAME.get(id.m_135815_());
    }

    /**
     * Intentionally empty. Calling it forces class loading, so the partial models are created
     * before they are needed.
     */
    public static void register() {
        // Calling this loads the class, which creates the partial models.
    }

    private DiscStackModels() {}
}
