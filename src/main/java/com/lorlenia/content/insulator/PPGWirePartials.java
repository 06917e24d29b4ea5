package com.lorlenia.content.insulator;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

/**
 * Partial models for the wire-clamp detail.
 */
public final class PPGWirePartials {

    /**
     * Created on class load; calling register early makes sure this exists before models are
     * baked.
     */
    public static final PartialModel WIRE_CLAMP_NODE = PartialModel.of(new ResourceLocation("lorlenia",
            "block/wire_clamp_node"));

    private PPGWirePartials() {
    }

    /** Forces class initialisation so the partials are created. */
    public static void register() {
    }
}
