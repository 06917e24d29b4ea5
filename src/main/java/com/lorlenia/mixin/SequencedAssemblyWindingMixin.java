package com.lorlenia.mixin;

import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Carries the input's {@code PPGWinding} tag over to the stack returned by each sequenced
 * assembly step.
 */
@Mixin(value = SequencedAssemblyRecipe.class, remap = false)
public abstract class SequencedAssemblyWindingMixin {

    @Inject(method = "advance(Lnet/minecraft/world/item/ItemStack;)Lnet/minecraft/world/item/ItemStack;",
            at = @At("RETURN"), cancellable = true)
    private void lorlenia$keepWinding(ItemStack input, CallbackInfoReturnable<ItemStack> cir) {
        // m_41737_ gives null when the input has no PPGWinding compound.
        CompoundTag winding = input.m_41737_("PPGWinding");
        ItemStack out = cir.getReturnValue();
        // Inputs without the tag, and null or empty outputs, are returned exactly as advance
        // produced them.
        if (winding == null || out == null || out.m_41619_()) return;
        // The compound is copied, so later edits to one stack's tag don't reach the other; the
        // output gets a tag created if it has none.
        out.m_41784_().m_128365_("PPGWinding", winding.m_6426_());
        cir.setReturnValue(out);
    }
}
