package com.lorlenia.mixin;

import java.util.UUID;

import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.electricity.wire.JunctionWireEndpoint;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes {@link JunctionWireEndpoint}'s {@code pos} field for writing and its {@code id} field for reading.
 */
@Mixin(JunctionWireEndpoint.class)
public interface JunctionPosAccessor {
    /**
     * The setter writes the junction position straight into the endpoint.
     */
    @Accessor(value = "pos", remap = false) void lorlenia$setPos(Vec3 pos);
    @Accessor(value = "id", remap = false) UUID lorlenia$id();
}
