/*
 * Checks WireSagClient.isDragging at the start of every use-item attempt and cancels the whole
 * method while it is true; otherwise vanilla runs unchanged.
 */
package com.lorlenia.mixin;

import com.lorlenia.client.WireSagClient;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MinecraftUseItemMixin {
    /**
     * While a wire is being dragged, vanilla item use is not started.
     */
    @Inject(method = "startUseItem()V", at = @At("HEAD"), cancellable = true)
    private void lorlenia$holdWhileDragging(CallbackInfo ci) {
        if (WireSagClient.isDragging()) ci.cancel();
    }
}
