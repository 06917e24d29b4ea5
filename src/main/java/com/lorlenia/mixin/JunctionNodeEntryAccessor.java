/*
 * Accessor that exposes a junction node entry's holders set, so hanging wires can be added to it
 * directly.
 */
package com.lorlenia.mixin;

import java.util.Set;

import org.patryk3211.powergrid.electricity.wire.BaseWireEntity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "org.patryk3211.powergrid.electricity.wire.JunctionWireEndpoint$NodeEntry")
public interface JunctionNodeEntryAccessor {
    @Accessor(value = "holders", remap = false)
    Set<BaseWireEntity> lorlenia$getHolders();
}
