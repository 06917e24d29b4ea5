package com.lorlenia.electricity;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Extra per-wire data: the original span endpoints, a sag value and a ghost flag.
 */
public interface IWireOriginalSpan {
	/**
	 * Either endpoint may be null. Both getters below can then return null.
	 */
	void lorlenia$setOriginalSpan(@Nullable Vec3 originalA, @Nullable Vec3 originalB);

	@Nullable
	Vec3 lorlenia$originalStart();

	@Nullable
	Vec3 lorlenia$originalEnd();

	float lorlenia$sag();

	void lorlenia$setSag(float sag);

	/**
	 * Flag kept alongside the span data. Its meaning is defined by the callers.
	 */
	boolean lorlenia$isGhost();

	void lorlenia$setGhost(boolean ghost);
}
