package com.lorlenia.mixin;

import com.lorlenia.content.insulator.ClampOnWirePlacement;

import dev.architectury.event.EventResult;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

import org.patryk3211.powergrid.electricity.wire.IWire;
import org.patryk3211.powergrid.electricity.wire.WireItem;
import org.patryk3211.powergrid.utility.PlayerUtilities;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets a main-hand wire use finish a pending clamp tap on a terminal: when a
 * tap is pending and the player isn't sneaking, the click goes to the clamp
 * placement and is consumed if it succeeds; sneaking cancels the tap.
 */
@Mixin(WireItem.class)
public abstract class WireItemUseOnMixin {

    /**
     * Runs ahead of the wire's own useOn, so a pending clamp tap takes the click before normal
     * wire placement can.
     */
    @Inject(method = "useOn", at = @At("HEAD"), cancellable = true, remap = false)
    private static void lorlenia$finishClampTap(Player player, InteractionHand hand,
            BlockPos pos, Direction face, CallbackInfoReturnable<EventResult> cir) {
        // Only main-hand uses count, because the tap state is read from the main-hand stack below.
        if (player == null || hand != InteractionHand.MAIN_HAND)
            return;
        ItemStack stack = player.m_21205_();
        if (!IWire.isWire(player.m_9236_(), stack.m_41720_()))
            return;
        if (ClampOnWirePlacement.pendingTap(stack) == null)
            return;
        // Crouch-use cancels the tap.
        if (player.m_6144_()) {
            ClampOnWirePlacement.clearPendingTap(stack);
            // Interrupting with true consumes the click, so cancelling the tap never also places
            // wire.
            cir.setReturnValue(EventResult.interruptTrue());
            return;
        }
        // Re-raycasts one block beyond the player's reach to get the exact hit point, which the
        // event does not pass; a miss or a non-block hit leaves the click to the wire item.
        if (!(player.m_19907_(PlayerUtilities.getReachDistance(player) + 1, 1.0f, false)
                instanceof BlockHitResult hit))
            return;
        // On failure the click is not cancelled and normal wire use goes ahead.
        if (ClampOnWirePlacement.finishTapAtTerminal(player.m_9236_(), pos, hit.m_82450_(),
                stack, player))
            cir.setReturnValue(EventResult.interruptTrue());
    }
}
