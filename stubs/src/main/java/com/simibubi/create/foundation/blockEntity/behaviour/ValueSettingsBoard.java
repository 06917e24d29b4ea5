// Stand-in for Create's com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBoard: the rows and range a value board offers.
package com.simibubi.create.foundation.blockEntity.behaviour;

import java.util.List;

import net.minecraft.network.chat.Component;

public record ValueSettingsBoard(Component title, int maxValue, int milestoneInterval, List<Component> rows,
                                 ValueSettingsFormatter formatter) {
}
