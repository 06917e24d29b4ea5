// Stand-in for Create's com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour: a behaviour set through a value board (row and value).
package com.simibubi.create.foundation.blockEntity.behaviour;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

public interface ValueSettingsBehaviour {
    /** A board setting: the row picked and the value in that row. */
    record ValueSettings(int row, int value) {
    }

    ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult);

    void setValueSettings(Player player, ValueSettings valueSetting, boolean ctrlDown);

    ValueSettings getValueSettings();

    /** Tells behaviours on one block entity apart when a setting arrives over the network. */
    default int netId() {
        return 0;
    }

    /** Plays the click of a changed setting at the block. */
    default void playFeedbackSound(BlockEntityBehaviour origin) {
        if (origin == null || origin.getWorld() == null) return;
        origin.getWorld().m_5594_(null, origin.getPos(), net.minecraft.sounds.SoundEvents.f_12088_,
                net.minecraft.sounds.SoundSource.BLOCKS, 0.25f, 2f);
    }
}
