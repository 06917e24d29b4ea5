/*
 * Exposes a setter for the wire entity's placedLength field, and code gets it by casting the
 * entity to this interface at runtime.
 */
package com.lorlenia.mixin;

import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for {@link HangingWireEntity}'s {@code placedLength} field.
 */
@Mixin(HangingWireEntity.class)
public interface HangingWirePlacedLengthAccessor {
    @Accessor(value = "placedLength", remap = false)
    void lorlenia$setPlacedLength(float value);
}
