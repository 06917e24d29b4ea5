// Stand-in for Create's com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsFormatter: turns a board setting into its label (no board is shown, so it is not called).
package com.simibubi.create.foundation.blockEntity.behaviour;

import java.util.function.Function;

import net.minecraft.network.chat.MutableComponent;

public class ValueSettingsFormatter {
    /**
     * This stub drops the function; Create's keeps it to label board values.
     */
    public ValueSettingsFormatter(Function<ValueSettingsBehaviour.ValueSettings, MutableComponent> formatter) {
    }
}
