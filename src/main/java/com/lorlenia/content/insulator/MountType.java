package com.lorlenia.content.insulator;

import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * Which kinds of support an insulator piece can be mounted on. Blocks
 * declare it through {@link MountTyped}; other blocks have none.
 */
public enum MountType {

	SOLID,
	SOFT,
	SOLID_AND_SOFT,
	STANDARD_ONLY;

	/**
	 * STANDARD_ONLY allows neither solid nor soft mounting.
	 */
	public boolean allowsSolid() {
		return this == SOLID || this == SOLID_AND_SOFT;
	}

	public boolean allowsSoft() {
		return this == SOFT || this == SOLID_AND_SOFT;
	}

	public static boolean allowsSolid(Block block) {
		MountType type = of(block);
		return type != null && type.allowsSolid();
	}

	public static boolean allowsSoft(Block block) {
		MountType type = of(block);
		return type != null && type.allowsSoft();
	}

	@Nullable
	public static MountType of(Block block) {
		return block instanceof MountTyped mountTyped ? mountTyped.getMountType() : null;
	}
}
