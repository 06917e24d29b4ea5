package com.lorlenia.content.machine;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds the partial models for each machine's moving parts, as renderer part lists.
 */
public final class PPGMachinePartials {

    private PPGMachinePartials() {}

    private static PartialModel of(String path) {
        // Paths resolve under the mod's block models, e.g. "wire_mill_spool" gives
        // lorlenia:block/wire_mill_spool.
        return PartialModel.of(new ResourceLocation("lorlenia", "block/" + path));
    }

    // rolling mill: the two rolls turn in opposite directions
    public static final List<PPGMachineRenderer.Part> ROLLING_MILL = List.of(
            new PPGMachineRenderer.Part(of("rolling_mill_lower_roll"), 8, 8, 1),
            new PPGMachineRenderer.Part(of("rolling_mill_upper_roll"), 8, 12.25f, -1));

    /**
     * Single spool turning at shaft speed around the block centre.
     */
    public static final List<PPGMachineRenderer.Part> WIRE_MILL = List.of(
            new PPGMachineRenderer.Part(of("wire_mill_spool"), 8, 8, 1));

    public static final List<PPGMachineRenderer.Part> INSULATOR_LATHE = List.of(
            new PPGMachineRenderer.Part(of("insulator_lathe_head"), 8, 8, 1));

    public static final List<PPGMachineRenderer.Part> STRING_ASSEMBLER = List.of(
            new PPGMachineRenderer.Part(of("string_assembler_carriage"), 8, 8, 1));

    public static final List<PPGMachineRenderer.Part> COIL_WINDER = List.of(
            new PPGMachineRenderer.Part(of("coil_winder_spindle"), 8, 8, 1));

    /**
     * Must run before models load, or the static partials are created too late to be baked.
     */
    public static void register() {
        // calling this loads the class, which creates the partial models in its static init
    }
}
