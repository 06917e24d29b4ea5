package com.lorlenia.content.insulator;

/**
 * The mount identity marker — see {@link MountType}.
 */
public interface MountTyped {

	/**
	 * Implementations should not return null; the static helpers in MountType would call through
	 * it.
	 */
	MountType getMountType();
}
