package com.lorlenia.content.ac;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

/** Partial models for animated AC devices. */
public final class PPGPartialModels {
    /**
     * Partials are created when this class is loaded; they need that to happen early enough to be
     * baked.
     */
    public static final PartialModel SYNCHROSCOPE_ARROW =
        PartialModel.of(new ResourceLocation("lorlenia", "block/ac_synchroscope_arrow"));

    private PPGPartialModels() { }

    /** Touches the holders so the static initializer registers the partials. */
    public static void register() { }
}
