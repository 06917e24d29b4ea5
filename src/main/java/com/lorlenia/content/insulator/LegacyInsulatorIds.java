package com.lorlenia.content.insulator;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Save-compat remapping of renamed insulator registry ids: maps old paths
 * in the mod's namespace to their current ones.
 */
public final class LegacyInsulatorIds {

	private static final Map<String, String> RENAMED = new LinkedHashMap<>();

	static {
		// 600V → 1kV
		RENAMED.put("insulator_600v_a", "insulator_1kv_a");
		// 65kV → 70kV
		for (String suffix : new String[]{"a", "b", "b_thin"})
			RENAMED.put("insulator_65kv_" + suffix, "insulator_70kv_" + suffix);
		// 100kV → 150kV
		for (String suffix : new String[]{"a", "b", "b_thin"})
			RENAMED.put("insulator_100kv_" + suffix, "insulator_150kv_" + suffix);
		// 360kV → 400kV
		for (String suffix : new String[]{"a", "a_thin", "b"})
			RENAMED.put("insulator_360kv_" + suffix, "insulator_400kv_" + suffix);
		// 500kV → 550kV
		RENAMED.put("insulator_500kv_a", "insulator_550kv_a");
		// 65kV stacks → 70kV
		RENAMED.put("insulator_stack_65kv", "insulator_stack_70kv");
		RENAMED.put("insulator_stack_65kv_white", "insulator_stack_70kv_white");
		// unrated disconnector halves → 400kV
		RENAMED.put("hv_disconnector_half", "hv_disconnector_400kv_half");
		RENAMED.put("hv_disconnector_half_slotted", "hv_disconnector_400kv_half_slotted");
		// 750kV columns and disconnector halves → 850kV
		for (String suffix : new String[]{"", "_brown"})
			RENAMED.put("insulator_column_750kv" + suffix, "insulator_column_850kv" + suffix);
		for (String suffix : new String[]{"", "_slotted"})
			RENAMED.put("hv_disconnector_750kv_half" + suffix, "hv_disconnector_850kv_half" + suffix);
	}

	/** The new path for an old one, including "_ext" extension paths; null when not renamed. */
	@Nullable
	public static String newPath(String oldPath) {
		// A direct entry wins over the "_ext" rule, so an old path that itself ends in "_ext" is
		// looked up as is first.
		String direct = RENAMED.get(oldPath);
		if (direct != null) return direct;
		if (oldPath.endsWith("_ext")) {
			// Strips the 4 characters of "_ext"; for example "insulator_65kv_a_ext" looks up
			// "insulator_65kv_a" and returns "insulator_70kv_a_ext".
			String base = RENAMED.get(oldPath.substring(0, oldPath.length() - 4));
			if (base != null) return base + "_ext";
		}
		return null;
	}

	/**
	 * The new id for a renamed id; any other id, foreign namespaces and
	 * unparsable ids included, is returned unchanged.
	 */
	public static String remap(String id) {
		ResourceLocation rl = ResourceLocation.m_135820_(id);
		// Ids of other namespaces are never remapped, even if their path matches a key.
		if (rl == null || !rl.m_135827_().equals("lorlenia")) return id;
		String path = newPath(rl.m_135815_());
		// The result is rebuilt from namespace and path, so a renamed id always comes back in
		// "lorlenia:path" form.
		return path == null ? id : new ResourceLocation("lorlenia", path).toString();
	}

	private LegacyInsulatorIds() {}
}
