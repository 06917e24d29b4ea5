package com.lorlenia.mixin;

import com.lorlenia.content.wire.WireSag;
import com.lorlenia.electricity.IWireOriginalSpan;

import net.minecraft.world.phys.AABB;

import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The "keep the sag" capability: after PPG's {@code updateCurveParams}, rebuilds the curve between
 * the wire's terminals with its sag factor. {@code sag = 1} leaves PPG's curve untouched.
 *
 * <h3>Split halves</h3>
 * On the client, a half that carries its original span is left to {@link HangingWireEntityMixin},
 * which traces the parent arc instead.
 */
@Mixin(HangingWireEntity.class)
public abstract class HangingWireSagMixin {

    /**
     * Both this and HangingWireEntityMixin hook the tail of updateCurveParams; the client check
     * below stops them from both replacing the curve.
     */
    @Inject(method = "updateCurveParams", at = @At("TAIL"), remap = false)
    private void lorlenia$applySag(CallbackInfo ci) {
        HangingWireEntity self = (HangingWireEntity) (Object) this;
        // A ghost has no curve.
        if (((IWireOriginalSpan) this).lorlenia$isGhost()) { self.curveParams = null; return; }
        float sag = WireSag.get(self);
        // With sag 1, PPG's own curve is left as it is.
        if (sag == 1f || self.terminalPos1 == null || self.terminalPos2 == null) return;
        // Client-side split halves are traced by HangingWireEntityMixin.
        boolean client = self.m_9236_() != null && self.m_9236_().f_46443_;
        // The server still applies sag to split halves, since the tracing only runs on the client.
        if (client && ((IWireOriginalSpan) self).lorlenia$originalStart() != null) return;
        WireItemEntry entry = self.getWireEntry();
        if (entry == null) return;

        self.curveParams = WireSag.curve(self.terminalPos1, self.terminalPos2, entry, sag);
        // Only the client needs its bounding box resized to the new curve.
        if (client) {
            AABB box = self.calculateClientBoundingBox();
            if (box != null) self.m_20011_(box);
        }
    }
}
