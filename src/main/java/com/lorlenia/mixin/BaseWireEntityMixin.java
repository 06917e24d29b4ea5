package com.lorlenia.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.mojang.logging.LogUtils;
import com.lorlenia.electricity.IWireOriginalSpan;
import com.lorlenia.electricity.InsulationProtection;
import com.lorlenia.electricity.WireElectrocution;
import com.lorlenia.electricity.WireInsulation;
import com.lorlenia.electricity.WireThermalData;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.wire.BaseWireEntity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds to {@link BaseWireEntity}:
 * <ul>
 *   <li>an <b>original span</b>, a <b>sag factor</b> and a <b>ghost</b> flag, saved with the entity,
 *       so each split half still knows the source span and can rebuild its own sub-arc
 *       (see {@link HangingWireSagMixin} / {@link HangingWireEntityMixin});</li>
 *   <li>a per-item overheat temperature from {@link WireThermalData};</li>
 *   <li>the <b>jacket breakdown</b>: on the server, an insulated wire counts as uninsulated while
 *       its line voltage exceeds the insulation rating times {@link InsulationProtection#headroom}.</li>
 * </ul>
 */
@Mixin(BaseWireEntity.class)
public abstract class BaseWireEntityMixin implements IWireOriginalSpan {

    @Shadow(remap = false)
    protected float overheatTemperature;

    /**
     * Whether the jacket is currently broken down. While set, the threshold is lowered by
     * {@code HEAL_FRACTION}, so the verdict doesn't flicker on a marginal circuit.
     */
    @Unique
    private boolean lorlenia$exposed;

    @Unique
    private static final double lorlenia$HEAL_FRACTION = 0.9;

    @Unique
    private float lorlenia$sag = 1f;

    @Unique
    private boolean lorlenia$ghost;

    @Unique
    @Nullable
    private Vec3 lorlenia$origStart;
    @Unique
    @Nullable
    private Vec3 lorlenia$origEnd;

    @Unique private static boolean lorlenia$loggedSpanRead;

    @Override
    public boolean lorlenia$isGhost() {
        return lorlenia$ghost;
    }

    @Override
    public void lorlenia$setGhost(boolean ghost) {
        lorlenia$ghost = ghost;
    }

    @Override
    public float lorlenia$sag() {
        return lorlenia$sag;
    }

    @Override
    public void lorlenia$setSag(float sag) {
        lorlenia$sag = sag;
    }

    @Override
    public void lorlenia$setOriginalSpan(@Nullable Vec3 start, @Nullable Vec3 end) {
        lorlenia$origStart = start;
        lorlenia$origEnd = end;
    }

    @Override
    @Nullable
    public Vec3 lorlenia$originalStart() {
        return lorlenia$origStart;
    }

    @Override
    @Nullable
    public Vec3 lorlenia$originalEnd() {
        return lorlenia$origEnd;
    }

    /**
     * Only non-default values are written: sag 1 and ghost false are left out, and the span is
     * written only when both ends are set, as six floats, start x, y, z and then end x, y, z.
     */
    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void lorlenia$writeOriginalSpan(CompoundTag nbt, CallbackInfo ci) {
        if (lorlenia$sag != 1f) nbt.m_128350_("PPGSag", lorlenia$sag);
        if (lorlenia$ghost) nbt.m_128379_("PPGGhost", true);
        if (lorlenia$origStart == null || lorlenia$origEnd == null) return;
        ListTag list = new ListTag();
        for (Vec3 v : new Vec3[] { lorlenia$origStart, lorlenia$origEnd }) {
            list.add(FloatTag.m_128566_((float) v.f_82479_));
            list.add(FloatTag.m_128566_((float) v.f_82480_));
            list.add(FloatTag.m_128566_((float) v.f_82481_));
        }
        nbt.m_128365_("PPGOrigSpan", list);
    }

    /**
     * Every field is reset from the tag, so a reload clears a sag or ghost flag that the tag no
     * longer carries.
     */
    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void lorlenia$readOriginalSpan(CompoundTag nbt, CallbackInfo ci) {
        // 5 = float tag, 9 = list tag
        lorlenia$sag = nbt.m_128425_("PPGSag", 5) ? nbt.m_128457_("PPGSag") : 1f;
        lorlenia$ghost = nbt.m_128471_("PPGGhost");
        if (!nbt.m_128425_("PPGOrigSpan", 9)) {
            lorlenia$origStart = null;
            lorlenia$origEnd = null;
            return;
        }
        // The list is read as float entries; with fewer than six values the previous span is kept
        // as it was.
        ListTag list = nbt.m_128437_("PPGOrigSpan", 5);
        if (list.size() < 6) return;
        lorlenia$origStart = new Vec3(list.m_128775_(0), list.m_128775_(1), list.m_128775_(2));
        lorlenia$origEnd = new Vec3(list.m_128775_(3), list.m_128775_(4), list.m_128775_(5));

        // Logs only once per game session, since the flag is static and shared by all wires.
        if (!lorlenia$loggedSpanRead) {
            lorlenia$loggedSpanRead = true;
            LogUtils.getLogger()
                    .info("[PPG-SAG] read original span on {} side (split-half synced/loaded)",
                            ((BaseWireEntity) (Object) this).m_9236_() != null
                                    && ((BaseWireEntity) (Object) this).m_9236_().f_46443_ ? "CLIENT" : "SERVER");
        }
    }

    /**
     * Items with no entry in WireThermalData keep the overheat temperature PPG already set.
     */
    @Inject(method = "setItem", at = @At("TAIL"), remap = false)
    private void lorlenia$applyMeltingPoint(Item item, int count, CallbackInfo ci) {
        Float temperature = WireThermalData.overheatTemperature(BuiltInRegistries.f_257033_.m_7981_(item));
        if (temperature != null) {
            this.overheatTemperature = temperature;
        }
    }

    /** Ghosts always count as insulated; an insulated wire loses its jacket while its line voltage is too high. */
    @ModifyReturnValue(method = "isInsulated", at = @At("RETURN"), remap = false)
    private boolean lorlenia$jacketBreakdown(boolean insulated) {
        // Ghost comes first, so a ghost reads as insulated even when the base says it is bare.
        if (lorlenia$ghost) return true;
        if (!insulated) return false;
        BaseWireEntity self = (BaseWireEntity) (Object) this;
        Level level = self.m_9236_();
        // The client has no line voltage here, so it always reports the jacket as intact.
        if (level == null || level.f_46443_) return true;
        float rating = WireInsulation.ratingForItem(self.getItem());
        // A zero or negative rating means no jacket rule applies, and the wire stays insulated.
        if (rating <= 0f) return true;
        double threshold = rating * InsulationProtection.headroom(rating);
        // Example: rating 1000 with headroom 1.5 breaks down above 1500 V and heals only below
        // 1350 V.
        if (lorlenia$exposed) threshold *= lorlenia$HEAL_FRACTION;
        // This call updates the exposed state, so each isInsulated query on the server can change
        // it.
        lorlenia$exposed = WireElectrocution.lineVoltage(self, level) > threshold;
        return !lorlenia$exposed;
    }
}
