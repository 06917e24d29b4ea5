package com.lorlenia.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.UUID;

import net.minecraft.world.level.Level;

import org.patryk3211.powergrid.electricity.base.ISynchronizedElement;
import org.patryk3211.powergrid.electricity.wire.BaseWireEntity;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wire.JunctionWireEndpoint;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets PPG's junction endpoint accept {@link HangingWireEntity} wires: {@code canAcceptType} also
 * accepts the hanging type, and {@code assignWireEntity} adds a hanging wire straight to the
 * junction node's holders.
 */
@Mixin(JunctionWireEndpoint.class)
public abstract class JunctionWireEndpointMixin {

    @Shadow(remap = false) private UUID id;

    @ModifyReturnValue(method = "canAcceptType", at = @At("RETURN"), remap = false)
    private boolean lorlenia$acceptHangingType(boolean original, Class<?> clazz) {
        // Adds hanging wires without changing which types PPG already accepts.
        return original || HangingWireEntity.class.isAssignableFrom(clazz);
    }

    /**
     * Links a hanging wire to this junction. {@code getNode(level)} is called first so the node
     * exists before its sync object is looked up by {@link #id}; the original method is skipped.
     */
    @Inject(method = "assignWireEntity", at = @At("HEAD"), cancellable = true, remap = false)
    private void lorlenia$acceptHangingHolder(BaseWireEntity entity, CallbackInfo ci) {
        // Any other wire type goes through PPG's original assignment.
        if (!(entity instanceof HangingWireEntity)) return;
        JunctionWireEndpoint self = (JunctionWireEndpoint) (Object) this;
        Level level = entity.m_9236_();
        self.getNode(level); // make sure the node exists
        ISynchronizedElement sync = JunctionWireEndpoint.getSyncObject(level, this.id);
        // If the sync object is not a node entry, nothing is linked, but the original is still
        // skipped.
        if (sync instanceof JunctionNodeEntryAccessor accessor)
            accessor.lorlenia$getHolders().add(entity);
        ci.cancel(); // skip the original assignment
    }
}
