// Stand-in for Create's com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsFormatter: turns a board setting into its label.
package com.simibubi.create.foundation.blockEntity.behaviour;

import java.util.function.Function;

import net.minecraft.network.chat.MutableComponent;

public class ValueSettingsFormatter {
    private final Function<ValueSettingsBehaviour.ValueSettings, MutableComponent> formatter;

    public ValueSettingsFormatter(Function<ValueSettingsBehaviour.ValueSettings, MutableComponent> formatter) {
        this.formatter = formatter;
    }
}
