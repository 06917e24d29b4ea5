// Stand-in for Architectury's dev.architectury.event.events.common.InteractionEvent: player interactions that listeners may take over.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Holds only two of Architectury's interaction events; left clicks and item right clicks, among
 * others, are absent.
 */
public interface InteractionEvent {
    Event<InteractEntity> INTERACT_ENTITY = new Event<>(InteractEntity.class);
    Event<RightClickBlock> RIGHT_CLICK_BLOCK = new Event<>(RightClickBlock.class);

    @FunctionalInterface
    interface InteractEntity {
        EventResult interact(Player player, Entity entity, InteractionHand hand);
    }

    @FunctionalInterface
    interface RightClickBlock {
        EventResult click(Player player, InteractionHand hand, BlockPos pos, Direction face);
    }
}
