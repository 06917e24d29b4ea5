/*
 * Runs before WireRegistry.forItem does. For an item that WireDefinitions marks as a stock
 * power-grid wire, it looks up the level's registry under WireRegistry.KEY for the id
 * lorlenia:powergrid_<path> and returns that entry in place of the stock one. If the level or item
 * is missing, or no such entry exists, the original lookup runs unchanged.
 */
package com.lorlenia.mixin;

import com.lorlenia.content.wire.WireDefinitions;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry;
import org.patryk3211.powergrid.electricity.wire.registry.WireRegistry;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * When the wire registry entry of a stock power-grid wire is looked up,
 * substitutes the entry of this mod's gauged copy ("powergrid_" + path),
 * if one is registered.
 */
@Mixin(value = WireRegistry.class, remap = false)
public abstract class WireRegistryMixin {

    @Inject(method = "forItem(Lnet/minecraft/world/level/Level;"
            + "Lnet/minecraft/world/item/Item;)Lorg/patryk3211/powergrid/electricity/"
            + "wire/registry/WireItemEntry;", at = @At("HEAD"), cancellable = true)
    private static void lorlenia$gaugedStats(Level level, Item item,
            CallbackInfoReturnable<WireItemEntry> cir) {
        // Both are needed: the item supplies the id, and the level supplies the registry access.
        if (item == null || level == null)
            return;
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
        if (!WireDefinitions.isPowerGridOriginal(id))
            return;
        // For example, an original with path copper_wire maps to lorlenia:powergrid_copper_wire;
        // the original id's namespace is dropped and only its path is reused.
        WireItemEntry ours = level.m_9598_().m_175515_(WireRegistry.KEY)
                .m_7745_(new ResourceLocation("lorlenia",
                        "powergrid_" + id.m_135815_()));
        // A null result leaves the callback untouched, so the stock entry is returned.
        if (ours != null)
            cir.setReturnValue(ours);
    }
}
