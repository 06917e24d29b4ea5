/*
 * PPG's wireTouching is intercepted at its head: the same wire and list of touching living
 * entities go to WireElectrocution.wireTouching, and the original body never runs.
 */
package com.lorlenia.mixin;

import com.lorlenia.electricity.WireElectrocution;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;

import org.patryk3211.powergrid.electricity.wire.EntityWireInteraction;
import org.patryk3211.powergrid.electricity.wire.WireEntity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces PPG's handling of entities touching a wire with {@link WireElectrocution#wireTouching}.
 */
@Mixin(EntityWireInteraction.class)
public abstract class EntityWireInteractionMixin {

    @Inject(method = "wireTouching", at = @At("HEAD"), cancellable = true, remap = false)
    private static void lorlenia$bodyCircuit(WireEntity wire, List<LivingEntity> touching, CallbackInfo ci) {
        WireElectrocution.wireTouching(wire, touching);
        // The cancel comes after the replacement call, so PPG's own touch handling is skipped on
        // every call, not just some.
        ci.cancel();
    }
}
