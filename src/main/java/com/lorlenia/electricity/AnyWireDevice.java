package com.lorlenia.electricity;

import net.minecraft.world.item.ItemStack;

import org.patryk3211.powergrid.electricity.base.IElectric;

/**
 * Electric device that accepts connections from any wire item.
 */
public interface AnyWireDevice extends IElectric {
	@Override
	default boolean accepts(ItemStack wireStack) {
		// Any wire stack is accepted, without checking its item.
		return true;
	}
}
