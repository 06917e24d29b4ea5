package com.lorlenia.content.wire;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Static wire item tables: gauges, conductor families and the recognised powergrid originals.
 */
public final class WireDefinitions {

	private WireDefinitions() {
	}

	/**
	 * The gauge ladder (AWG) -- thinner to thicker.
	 */
	public static final int[] GAUGES = {24, 20, 16, 12, 8, 4, 2, 1, 0};

	/**
	 * A conductor family: a base id ("copper_wire") plus the conductor metal and a flag for skipping
	 * 12 AWG. Item ids are built as "{@code base + "_" + awg + "awg"}" (e.g. {@code copper_wire_8awg}).
	 */
	public record Variant(String baseId, WireConductor conductor, boolean skip12) {
	}

	/** All wire variants. */
	public static final List<Variant> VARIANTS = List.of(
			new Variant("copper_wire", WireConductor.COPPER, true),
			new Variant("iron_wire", WireConductor.IRON, true),
			new Variant("golden_wire", WireConductor.GOLD, true),
			new Variant("insulated_copper_wire", WireConductor.COPPER, true),
			new Variant("insulated_iron_wire", WireConductor.IRON, false),
			new Variant("insulated_golden_wire", WireConductor.GOLD, false));

	/** The item id for {@code variant} at {@code awg} -- e.g. {@code copper_wire_8awg}. */
	public static String wireId(Variant variant, int awg) {
		// Gauge 0 gives "copper_wire_0awg"; no zero padding or slash form is used.
		return variant.baseId() + "_" + awg + "awg";
	}

	/**
	 * The original Power Grid wire item paths and their conductor metals.
	 */
	public static final Map<String, WireConductor> POWER_GRID_ORIGINALS = Map.of(
			"wire", WireConductor.COPPER,
			"iron_wire", WireConductor.IRON,
			"golden_wire", WireConductor.GOLD,
			"insulated_copper_wire", WireConductor.COPPER);

	/** Whether {@code itemId} is one of the original Power Grid wires. */
	public static boolean isPowerGridOriginal(ResourceLocation itemId) {
		// Matches namespace and path separately, so an id of another namespace with the same path
		// is never counted.
		return "powergrid".equals(itemId.m_135827_()) && POWER_GRID_ORIGINALS.containsKey(itemId.m_135815_());
	}
}
