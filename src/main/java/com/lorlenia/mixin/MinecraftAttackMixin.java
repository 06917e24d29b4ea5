/*
 * Gives the wire-replace client logic the first look at each attack press; when tryReplace returns
 * true, startAttack returns false and vanilla attack handling is skipped.
 */
package com.lorlenia.mixin;

import com.lorlenia.client.WireReplaceClient;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Minecraft.class)
public abstract class MinecraftAttackMixin {
    @Inject(method = "startAttack()Z", at = @At("HEAD"), cancellable = true)
    private void lorlenia$replaceWire(CallbackInfoReturnable<Boolean> cir) {
        // Setting the return value on a cancellable callback ends the method at this point.
        if (WireReplaceClient.tryReplace((Minecraft) (Object) this)) cir.setReturnValue(false);
    }
}
