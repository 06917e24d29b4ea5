package com.lorlenia.mixin;

import com.mojang.logging.LogUtils;
import com.lorlenia.content.insulator.ContinuousCurveParameters;
import com.lorlenia.content.wire.WireSag;
import com.lorlenia.electricity.IWireOriginalSpan;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.electricity.wire.CurveParameters;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-side tracing for split halves: after PPG's {@code updateCurveParams}, a half that carries
 * its original span gets a curve shaped by the parent span's sagged arc, laid between its own
 * terminals. Ghost wires get no curve. Logs once when active and once when tracing.
 */
@Mixin(HangingWireEntity.class)
public abstract class HangingWireEntityMixin {

    @Unique private static final Logger LORLENIA_LOG = LogUtils.getLogger();
    @Unique private static boolean lorlenia$loggedActive;
    @Unique private static boolean lorlenia$loggedTrace;

    /**
     * Visual-only, client: rebuild the displayed curve against the <em>original</em> span's midpoint
     * (not this split-half's own), so the half traces the true parent arc.
     */
    @Inject(method = "updateCurveParams", at = @At("TAIL"), remap = false)
    private void lorlenia$traceOriginalCurve(CallbackInfo ci) {
        HangingWireEntity self = (HangingWireEntity) (Object) this;
        // Server-side wires keep PPG's curve, or the sag curve from HangingWireSagMixin.
        if (self.m_9236_() == null || !self.m_9236_().f_46443_) return;
        if (((IWireOriginalSpan) this).lorlenia$isGhost()) {
            self.curveParams = null;
            return;
        }
        if (!lorlenia$loggedActive) {
            lorlenia$loggedActive = true;
            LORLENIA_LOG.info("[PPG-SAG] HangingWireEntityMixin active (updateCurveParams hooked client-side)");
        }
        Vec3 p1 = ((IWireOriginalSpan) this).lorlenia$originalStart();
        Vec3 p2 = ((IWireOriginalSpan) this).lorlenia$originalEnd();
        // A half with no stored span keeps whatever curve HangingWireSagMixin or PPG gave it.
        if (p1 == null || p2 == null) return;
        Vec3 t1 = self.terminalPos1;
        Vec3 t2 = self.terminalPos2;
        if (t1 == null || t2 == null) return;

        // Without a wire entry there are no coefficients to build a curve from.
        WireItemEntry entry = self.getWireEntry();
        if (entry == null) return;

        // The parent span's sagged curve gives the shape; this half is laid between its own
        // terminals t1 and t2, anchored to the parent's horizontal midpoint and start height.
        CurveParameters parent =
                WireSag.curve(p1, p2, entry, WireSag.get(self));
        // A vertical parent has no horizontal midpoint to anchor to, so PPG's curve stays.
        if (parent.isVertical()) return;
        // The y component is zero because only the horizontal midpoint is used; height comes from
        // p1's y.
        Vec3 parentMid = new Vec3((p1.f_82479_ + p2.f_82479_) * 0.5, 0, (p1.f_82481_ + p2.f_82481_) * 0.5);
        self.curveParams = new ContinuousCurveParameters(t1, t2, entry.horizontalCoefficient(),
                entry.verticalCoefficient(), entry.wireThickness(), parent, parent.getNormal(),
                parentMid, p1.f_82480_);
        if (!lorlenia$loggedTrace) {
            lorlenia$loggedTrace = true;
            LORLENIA_LOG.info("[PPG-SAG] tracing original sub-arc for a split half (origSpan dy={})",
                    String.format("%.2f", p2.f_82480_ - p1.f_82480_));
        }
        // The bounding box is rebuilt so culling and picking match the new curve.
        AABB box = self.calculateClientBoundingBox();
        if (box != null) self.m_20011_(box);
    }

}
