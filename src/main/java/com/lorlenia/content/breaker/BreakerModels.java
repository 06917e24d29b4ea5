package com.lorlenia.content.breaker;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Partial models for the breakers. Each path names a block model JSON of the
 * lorlenia namespace.
 */
public final class BreakerModels {

    public static final PartialModel CONNECTING_BAR = of("block/test_breaker_bar");

    /** Slot plate for vertically swinging breakers. */
    public static final PartialModel SLOT = of("block/test_breaker_slot");

    /** Slot plate for horizontally swinging breakers. */
    public static final PartialModel SLOT_H = of("block/test_breaker_slot_h");

    public static final PartialModel MOUNT = of("block/test_breaker_mount");

    /** The unit strut (one block each way), scaled along a beam that has no model of its own. */
    public static final PartialModel TRUSS_BEAM = of("block/breaker_truss_beam");

    /**
     * Keyed by beamKey strings; filled once by the static block below and only read afterwards.
     */
    private static final Map<String, PartialModel> TRUSS_BEAMS = new HashMap<>();

    /** The lattice segment of the given size, or null for a size {@link #addBeam} never registered. */
    public static PartialModel trussBeam(double sx, double sy, double sz) {
        return TRUSS_BEAMS.get(beamKey(sx, sy, sz));
    }

    private static String beamKey(double sx, double sy, double sz) {
        return fmt(sx) + "x" + fmt(sy) + "x" + fmt(sz);
    }

    /** 7.25 becomes "7_25"; whole numbers keep no decimal. */
    private static String fmt(double value) {
        // Whole values go through long so 4.0 gives "4" rather than "4.0"; 7.25 keeps its decimal
        // as "7_25".
        String s = value == Math.rint(value) ? Long.toString((long) Math.rint(value)) : Double.toString(value);
        return s.replace('.', '_');
    }

    private static void addBeam(Set<String> seen, double sx, double sy, double sz) {
        String key = beamKey(sx, sy, sz);
        // The grid repeats sizes (dx 4.0 appears twice, and the two passes at poles 1 and 2 repeat
        // most spans), so the set keeps one model per key.
        if (seen.add(key)) {
            TRUSS_BEAMS.put(key, of("block/breaker_truss_" + key));
        }
    }

    /** One segment of the breaker shaft. */
    public static final PartialModel SHAFT_SEGMENT = of("block/breaker_shaft_segment");
    public static final PartialModel HANDLE_BASE = of("block/breaker_handle_base");
    public static final PartialModel HANDLE_WALL = of("block/breaker_handle_wall");
    public static final PartialModel HANDLE_LEVER = of("block/breaker_handle_lever");

    public static final PartialModel DISCONNECTOR_400KV_HALF = of("block/hv-disconnector-400kv-half");
    public static final PartialModel DISCONNECTOR_400KV_HALF_SLOTTED = of("block/hv-disconnector-400kv-half-slotted");
    public static final PartialModel DISCONNECTOR_850KV_HALF = of("block/hv-disconnector-850kv-half");
    public static final PartialModel DISCONNECTOR_850KV_HALF_SLOTTED = of("block/hv-disconnector-850kv-half-slotted");

    public static final PartialModel POST_10KV = of("block/insulator_10kv_a");
    public static final PartialModel POST_10KV_WHITE = of("block/insulator_10kv_b");
    public static final PartialModel POST_35KV = of("block/insulator_35kv_a");
    public static final PartialModel POST_70KV = of("block/insulator_70kv_a");
    public static final PartialModel POST_150KV = of("block/insulator_150kv_a");

    public static PartialModel slotFor(BreakerSwing swing) {
        return swing == BreakerSwing.HORIZONTAL ? SLOT_H : SLOT;
    }

    /** The half model for one disconnector size, with or without slot. */
    public static PartialModel disconnectorHalf(DisconnectorTier tier, boolean slotted) {
        return switch (tier) {
            case KV400 -> slotted ? DISCONNECTOR_400KV_HALF_SLOTTED : DISCONNECTOR_400KV_HALF;
            case KV850 -> slotted ? DISCONNECTOR_850KV_HALF_SLOTTED : DISCONNECTOR_850KV_HALF;
        };
    }

    public static PartialModel postFor(BreakerTier tier) {
        return switch (tier) {
            case TEN_KV -> POST_10KV;
            case WHITE_10KV -> POST_10KV_WHITE;
            case THIRTY_FIVE_KV -> POST_35KV;
            case SEVENTY_KV -> POST_70KV;
            case HUNDRED_FIFTY_KV -> POST_150KV;
        };
    }

    private static PartialModel of(String path) {
        return PartialModel.of(new ResourceLocation("lorlenia", path));
    }

    /**
     * Must run before models are baked, so every PartialModel exists when rendering asks for it.
     */
    public static void register() {
        // Calling this loads the class, which creates the models above.
    }

    // Registers every truss beam size for each post spacing and pole count.
    static {
        double[] dxGrid = {4.0, 4.0, 5.5, 6.5, 7.0};
        Set<String> seen = new HashSet<>();
        for (double dx : dxGrid) {
            for (int poles = 1; poles <= 3; poles++) {
                double span = 2 * dx;
                // Three or more poles use a 2.5 deep bottom beam, fewer use 4.0; poles 1 and 2
                // therefore share every beam but the long one.
                double bottom = poles >= 3 ? 2.5 : 4.0;
                addBeam(seen, span, 2, bottom);
                if (poles > 1) {
                    // Long beam across all poles: dx 5.5 with 3 poles gives size 2.5 x 2 x 22, key
                    // "2_5x2x22".
                    addBeam(seen, bottom, 2, span * (poles - 1));
                }
                // Example: dx 5.5 gives reach 8 - 5.5 + 3 = 5.5; dx 4.0 gives 7.0.
                double reach = 8 - dx + TestBreakerBlock.JOIN_OVERHANG;
                addBeam(seen, bottom, 2, reach);
                addBeam(seen, reach, 2, bottom);
            }
        }
    }

    private BreakerModels() {}
}
