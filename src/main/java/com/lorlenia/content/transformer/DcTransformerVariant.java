package com.lorlenia.content.transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * One buildable transformer: primary and secondary voltage, rated apparent power, and a
 * size class that sets the model's proportions. Model and collision geometry derive from
 * these values. {@link #ALL} is the spec table expanded into one variant per letter.
 */
public record DcTransformerVariant(String baseId, String letter, float hvVolts, float lvVolts,
                                   double ratedVa, SizeClass sizeClass) {

    /** Per-unit impedance shared by every variant. */
    public static final double IMPEDANCE_PU = 0.05;

    /** Tank geometry. Values are in block pixels, measured up from y = 0; the lid
     *  sits 0.75 px above the tank top and the bushing heights count from the lid. */
    public enum SizeClass {
        /**
         * The arguments are tankTop, hvHeight and lvHeight, in that order. A change here moves
         * both the model and the collision of every variant in this class.
         */
        POLE(9, 4.25f, 1.75f),
        PAD(8, 6.25f, 2.25f),
        POWER(7, 6.5f, 2.75f),
        EHV(7, 12, 3);

        public final float tankTop;
        public final float hvHeight;
        public final float lvHeight;

        SizeClass(float tankTop, float hvHeight, float lvHeight) {
            this.tankTop = tankTop;
            this.hvHeight = hvHeight;
            this.lvHeight = lvHeight;
        }

        /**
         * The 0.75 px lid thickness is shared by lidTop, hvTop and lvTop.
         */
        public float lidTop() { return tankTop + 0.75f; }
        public float hvTop() { return lidTop() + hvHeight; }
        public float lvTop() { return lidTop() + lvHeight; }
    }

    // --- Kit properties ---
    /** Horizontal model scale, chosen by the primary voltage. */
    public float aScaleXZ() {
        // The thresholds are checked in this order, so the >200 kV test must stay ahead of the 65
        // kV split. The result is 2 up to 10 kV, 2.0714 up to 35 kV, 2.4286 up to 65 kV, 2.7857 up
        // to 200 kV and 3.4 above that.
        if (hvVolts <= 10_000) return 2;
        if (hvVolts <= 35_000) return 2.0714f;
        if (hvVolts > 200_000) return 3.4f;
        return hvVolts <= 65_000 ? 2.4286f : 2.7857f;
    }

    /** Vertical model scale, chosen by the primary voltage. Kept separate from {@link #aScaleXZ}. */
    public float aScaleY() {
        // This uses the same voltage bands as aScaleXZ, but the values differ from 35 kV upward,
        // so the model is stretched unevenly above that point.
        if (hvVolts <= 10_000) return 2;
        if (hvVolts <= 35_000) return 2;
        if (hvVolts > 200_000) return 4.9032f;
        return hvVolts <= 65_000 ? 2.2286f : 3.4839f;
    }

    /** Distance of each bushing from the block centre, in px. */
    public float bushingSpread() {
        // The spread is 4 px up to 10 kV, 5 px up to 35 kV, 5.75 px up to 65 kV and 6.5 px above
        // that. The bushings sit at 8 ± spread, so spreads above 8 would place them outside the
        // block.
        if (hvVolts <= 10_000) return 4;
        if (hvVolts <= 35_000) return 5;
        return hvVolts <= 65_000 ? 5.75f : 6.5f;
    }

    /**
     * The positive bushing sits on the low-x side of the centre and the negative on the high-x
     * side.
     */
    public float bushingXPositive() { return 8 - bushingSpread(); }
    public float bushingXNegative() { return 8 + bushingSpread(); }
    /** HV terminal position on the base/pad model. */
    public float hvZ() { return 8 - bushingSpread(); }
    /** LV terminal position on the base/pad model. */
    public float lvZ() { return 8 + bushingSpread(); }

    /** Vertical multiblock cells: more 16 px pieces for higher primary voltages. */
    public int cells() { return hvVolts > 200_000 ? 4 : hvVolts > 65_000 ? 3 : 2; }
    /** Height of the top cell's origin above the bottom of the model, in px. */
    public float topLocalOrigin() { return 16f * (cells() - 1); }
    /** Model height where the HV bushings start. */
    public float aBushBase() { return hvVolts <= 10_000 ? aScaleY() * sizeClass.lidTop() : hvVolts <= 35_000 ? 17.5f : hvVolts > 200_000 ? 38 : hvVolts <= 65_000 ? 19.5f : 27f; }
    /** Model height where the LV bushings start; never below the HV bushing base. */
    public float aLvBase() { return Math.max(aBushBase(), topLocalOrigin() + 4 - 2 * sizeClass.lvHeight); }
    /** Lid top relative to the top cell's origin, clamped at zero. */
    public float lidTopLocal() { return Math.max(0, aScaleY() * sizeClass.lidTop() - topLocalOrigin()); }
    /** HV bushing top relative to the top cell's origin. */
    public float hvTopLocal() { return aBushBase() + 2 * sizeClass.hvHeight - topLocalOrigin(); }
    /** LV bushing top relative to the top cell's origin. */
    public float lvTopLocal() { return aLvBase() + 2 * sizeClass.lvHeight - topLocalOrigin(); }

    /** Pole-mount can dimensions in px, chosen by the primary voltage. */
    public enum PoleSize {
        /**
         * The arguments are d, h, bushing, hvSep, lvSpread, lvY and twoBlocks. Only XL spans two
         * blocks, so its lvY of 17 lies in the upper block.
         */
        S(6, 10, 2.5f, 1.75f, 1.75f, 5, false),
        M(7, 11.5f, 2.75f, 2, 2, 5.75f, false),
        L(7.5f, 12, 3, 2.25f, 2, 6, false),
        XL(10, 18, 3.5f, 3, 1, 17, true);

        public final float d;
        public final float h;
        public final float bushing;
        public final float hvSep;
        public final float lvSpread;
        public final float lvY;
        public final boolean twoBlocks;

        PoleSize(float d, float h, float bushing, float hvSep, float lvSpread, float lvY, boolean twoBlocks) {
            this.d = d;
            this.h = h;
            this.bushing = bushing;
            this.hvSep = hvSep;
            this.lvSpread = lvSpread;
            this.lvY = lvY;
            this.twoBlocks = twoBlocks;
        }

        /** Tank bottom of a hung can, placed so the bushing tops end 0.5 px below the top
         *  of the one or two blocks it fills; never below zero. */
        public float hungTankBottom() {
            // The available height is 15.5 px in one block or 31.5 px in two. For S this gives
            // 15.5 - (10 + 1 + 2.5) = 2, and for XL it gives 31.5 - (18 + 1 + 3.5) = 9.
            float space = twoBlocks ? 31.5f : 15.5f;
            return Math.max(0, space - (h + 1 + bushing));
        }
    }

    public PoleSize poleSize() {
        // 1 kV and below maps to S, up to 6.9 kV to M, up to 10 kV to L and anything higher to XL.
        // A variant above 10 kV that is pole-style would therefore always need two blocks.
        return hvVolts <= 1_000 ? PoleSize.S : hvVolts <= 6_900 ? PoleSize.M : hvVolts <= 10_000 ? PoleSize.L : PoleSize.XL;
    }

    // --- Identity helpers ---
    public boolean poleStyle() { return "b".equals(letter); }
    /**
     * Terminals are split across blocks for every variant that is not pole-style, and for
     * pole-style variants only when the can is two blocks tall.
     */
    public boolean splitTerminals() { return !poleStyle() || poleSize().twoBlocks; }

    /** Static spec table; {@link #ALL} is this expanded into the buildable letter rows. */
    private record Spec(String baseId, float hv, float lv, double va, double bVa, SizeClass size,
                        List<String> letters) {
        /**
         * When a spec gives a single rating, the "b" letter reuses it. The 35 kV/10 kV row is the
         * only one that gives the "b" row a lower rating of 500 kVA.
         */
        Spec(String baseId, float hv, float lv, double va, SizeClass size, List<String> letters) {
            this(baseId, hv, lv, va, va, size, letters);
        }
        /**
         * Any letter other than "b" gets the main rating.
         */
        double va(String letter) { return "b".equals(letter) ? bVa : va; }
    }
    private static final List<String> AB = List.of("a", "b"), A_ONLY = List.of("a");

    /**
     * ALL inherits its order from this list, so new rows must keep primary voltages ascending.
     */
    private static final List<Spec> SPECS = List.of(
            new Spec("dc_transformer_1kv_115v", 1_000, 115, 15_000, SizeClass.POLE, AB),
            new Spec("dc_transformer_1kv_240v", 1_000, 240, 25_000, SizeClass.POLE, AB),
            new Spec("dc_transformer_6900v_1kv", 6_900, 1_000, 150_000, SizeClass.POLE, AB),
            new Spec("dc_transformer_10kv_115v", 10_000, 115, 25_000, SizeClass.POLE, AB),
            new Spec("dc_transformer_10kv_240v", 10_000, 240, 50_000, SizeClass.POLE, AB),
            new Spec("dc_transformer_35kv_115v", 35_000, 115, 75_000, SizeClass.PAD, AB),
            new Spec("dc_transformer_35kv_240v", 35_000, 240, 100_000, SizeClass.PAD, AB),
            new Spec("dc_transformer_35kv_10kv", 35_000, 10_000, 2_500_000, 500_000, SizeClass.PAD, AB),
            new Spec("dc_transformer_65kv_10kv", 65_000, 10_000, 10_000_000, SizeClass.PAD, A_ONLY),
            new Spec("dc_transformer_65kv_35kv", 65_000, 35_000, 20_000_000, SizeClass.PAD, A_ONLY),
            new Spec("dc_transformer_100kv_35kv", 100_000, 35_000, 30_000_000, SizeClass.POWER, A_ONLY),
            new Spec("dc_transformer_100kv_65kv", 100_000, 65_000, 40_000_000, SizeClass.POWER, A_ONLY),
            new Spec("dc_transformer_115kv_480v", 115_000, 480, 2_000_000, SizeClass.POWER, A_ONLY),
            new Spec("dc_transformer_500kv_35kv", 500_000, 35_000, 50_000_000, SizeClass.EHV, A_ONLY),
            new Spec("dc_transformer_500kv_115kv", 500_000, 115_000, 100_000_000, SizeClass.EHV, A_ONLY),
            new Spec("dc_transformer_765kv_345kv", 765_000, 345_000, 200_000_000, SizeClass.EHV, A_ONLY)
    );

    /** All buildable variants, in voltage-ascending order. */
    public static final List<DcTransformerVariant> ALL = expand();

    private static List<DcTransformerVariant> expand() {
        List<DcTransformerVariant> out = new ArrayList<>();
        // Each spec produces one variant per letter, in the order the letters are listed, so the
        // "a" variant always comes before the "b" variant.
        for (Spec s : SPECS) for (String letter : s.letters())
            out.add(new DcTransformerVariant(s.baseId(), letter, s.hv(), s.lv(), s.va(letter), s.size()));
        // The copy makes ALL unmodifiable.
        return List.copyOf(out);
    }

    // --- Registry names ---
    public String id() { return baseId + "_" + letter; }

    // --- Electrical properties ---
    /** Secondary to primary voltage ratio. */
    public float ratio() { return lvVolts / hvVolts; }
    /** Winding resistance referred to the secondary, from the per-unit impedance. */
    public float windingResistance() { return (float) (IMPEDANCE_PU * lvVolts * lvVolts / ratedVa); }
    /**
     * The voltage class lookup uses the float volts exactly as they are stored.
     */
    public TransformerWinding.VoltageClass hvClass() { return TransformerWinding.VoltageClass.of(hvVolts); }
    public TransformerWinding.VoltageClass lvClass() { return TransformerWinding.VoltageClass.of(lvVolts); }
    /** Rated secondary current, A. */
    public float ratedCurrent() { return (float) (ratedVa / lvVolts); }
}
