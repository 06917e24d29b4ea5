package com.lorlenia.content.transformer;

import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The winding ratio recorded on a transformer item, stored in a {@code PPGWinding} stack-tag compound.
 *
 * @param hv primary HV voltage (V)
 * @param lv secondary LV voltage (V)
 */
public record TransformerWinding(float hv, float lv) {

	/** Stack-tag key the winding is stored under. */
	public static final String TAG = "PPGWinding";

	/**
	 * The fixed transformer voltage classes (V), each with its band floor, ceiling and display label.
	 */
	public enum VoltageClass {
		LV(1.0f, 1000.0f, "\u22641 kV"),
		MV(1000.0f, 50000.0f, "1\u201350 kV"),
		HV(50000.0f, 200000.0f, "50\u2013200 kV"),
		EHV(200000.0f, 1.2e6f, "200 kV\u20131.2 MV");

		public final float min;
		public final float max;
		public final String label;

		VoltageClass(float min, float max, String label) {
			this.min = min;
			this.max = max;
			this.label = label;
		}

		/** The lowest class whose ceiling contains {@code volts} (anything above EHV falls to EHV). */
		public static VoltageClass of(float volts) {
			// Relies on declaration order LV, MV, HV, EHV with rising ceilings; the first ceiling
			// at or above volts wins, so 1000 V is LV and 1000.5 V is MV.
			for (VoltageClass c : values())
				if (volts <= c.max)
					return c;
			// Reached only for values above 1.2 MV; NaN also lands here because every comparison
			// with it is false.
			return EHV;
		}

		/**
		 * Whether {@code volts} lies in this class's band: at most {@link #max}, and above {@link #min}
		 * (at or above it for LV).
		 */
		public boolean contains(float volts) {
			// Bands share their edges, so each boundary belongs to the lower class only; LV alone
			// includes its floor of 1 V.
			return volts <= max && (this == LV ? volts >= min : volts > min);
		}

		/** {@code volts} brought into this class's band; above LV the floor sits one volt over {@link #min}. */
		public float clamp(float volts) {
			if (volts > max)
				return max;
			if (this == LV)
				return Math.max(min, volts);
			// Keeps the result inside contains(): 1000 V clamped for MV gives 1001 V, never the
			// 1000 V that contains() rejects.
			return Math.max(min + 1.0f, volts);
		}
	}

	/** Reads the winding from {@code stack}, or {@code null} if it carries none. */
	@Nullable public static TransformerWinding fromStack(ItemStack stack) {
		CompoundTag tag = stack.m_41737_(TAG); // null if absent -- no mutation
		return tag == null ? null : fromTag(tag);
	}

	/** Reads the winding from {@code tag}, or {@code null} if it carries no HV/LV pair. */
	@Nullable public static TransformerWinding fromTag(CompoundTag tag) {
		float hv = tag.m_128457_("Hv"), lv = tag.m_128457_("Lv");
		// A missing key reads as 0, so an absent or non-positive value on either side means no
		// winding.
		return hv > 0 && lv > 0 ? new TransformerWinding(hv, lv) : null;
	}

	/** This winding serialized as a {@code PPGWinding} compound tag. */
	public CompoundTag toTag() {
		CompoundTag tag = new CompoundTag();
		tag.m_128350_("Hv", hv);
		tag.m_128350_("Lv", lv);
		return tag;
	}

	/** Stamps this winding onto {@code stack} as {@code PPGWinding}. */
	public void writeTo(ItemStack stack) {
		// Creates the stack's tag if needed and overwrites any earlier winding.
		stack.m_41784_().m_128365_(TAG, toTag());
	}

	/**
	 * This winding brought in line with a variant's per-side classes: each voltage is clamped into its own
	 * class band, and LV is kept at or below HV so the ratio is never inverted.
	 */
	public TransformerWinding fitTo(DcTransformerVariant variant) {
		float h = variant.hvClass().clamp(hv);
		float l = variant.lvClass().clamp(lv);
		// Applied after both clamps, so LV may end up below its own class floor when HV is clamped
		// lower.
		return new TransformerWinding(h, Math.min(l, h));
	}

	/** The default for a variant: its nameplate pair. */
	public static TransformerWinding nameplate(DcTransformerVariant variant) {
		return new TransformerWinding(variant.hvVolts(), variant.lvVolts());
	}

	/** A voltage formatted for display with a trimmed mantissa -- "230 V", "12.7 kV", "1.5 MV". */
	public static String volts(double v) {
		if (v >= 1e6)
			return trim(v / 1e6) + " MV";
		if (v >= 1e3)
			return trim(v / 1e3) + " kV";
		return trim(v) + " V";
	}

	private static String trim(double v) {
		// %.4g keeps 4 significant digits: 12.7 becomes "12.70" before trimming, 1.5 becomes
		// "1.500".
		String s = String.format(Locale.ROOT, "%.4g", v); // 4 significant digits, stable in any locale
		// Only plain decimals are trimmed; stripping zeros from an exponent form or a whole number
		// would change its value.
		if (s.contains(".") && !s.contains("e")) {
			s = s.replaceAll("0+$", ""); // strip trailing zeros
			if (s.endsWith("."))
				s = s.substring(0, s.length() - 1); // strip a dangling decimal point
		}
		return s;
	}
}
