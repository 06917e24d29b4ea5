/*
 * Inserts itself at the start of the stack's hover-name lookup. When the stack holds a power-grid
 * wire that WireDefinitions marks as a stock original, it builds a translatable name from the item
 * for this stack, adds the gauge suffix and returns that result, so the normal name logic is
 * skipped. Any other stack goes on through the normal lookup.
 */
package com.lorlenia.mixin;

import com.lorlenia.content.wire.WireDefinitions;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.patryk3211.powergrid.electricity.wire.WireItem;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Labels a stock power-grid wire as the 12-AWG original: its hover name
 * gains " (12 AWG)".
 */
@Mixin(ItemStack.class)
public abstract class WireItemMixin {

    @Inject(method = "getHoverName()Lnet/minecraft/network/chat/Component;", at = @At("HEAD"),
            cancellable = true)
    private void lorlenia$appendGauge(CallbackInfoReturnable<Component> cir) {
        ItemStack stack = (ItemStack) (Object) this;
        if (!(stack.m_41720_() instanceof WireItem))
            return;
        // The registry id is looked up only after the type check, so for non-wire stacks the hook
        // does no more than one instanceof test.
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        if (!WireDefinitions.isPowerGridOriginal(id))
            return;
        Component base = Component.m_237115_(stack.m_41720_().m_5671_(stack));
        // Setting the return value cancels the rest of getHoverName, so the stock name is never
        // built for these stacks.
        cir.setReturnValue(base.m_6881_().m_7220_(Component.m_237113_(" (12 AWG)")));
    }
}
