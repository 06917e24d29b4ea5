// Stand-in for org.patryk3211.powergrid.collections.ModdedPartialModels: the grid mod's partial model ids.
package org.patryk3211.powergrid.collections;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import org.patryk3211.powergrid.PowerGrid;

public class ModdedPartialModels {
    public static final PartialModel COMMUTATOR_SHAFT = block("commutator_generator/shaft");
    public static final PartialModel COMMUTATOR_BRUSH = block("commutator_generator/brush");
    public static final PartialModel SHAFT_BIT = block("shaft_bit");
    public static final PartialModel CLUTCH_SHAFT = block("clutch/shaft");

    private ModdedPartialModels() {
    }

    private static PartialModel block(String path) {
        return PartialModel.of(PowerGrid.asResource("block/" + path));
    }

    /** Loads the class (creates the ids). */
    public static void register() {
    }
}
