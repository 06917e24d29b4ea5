package com.lorlenia.content.transformer;

import com.google.common.collect.ImmutableList;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.CenteredSideValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBoard;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsFormatter;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.Locale;

import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.math.VecHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * One winding's tap control on the DC transformer. The behaviour's value is a
 * tap offset in tenths of a percent ({@code -100..+100}, i.e. ±10 % of the
 * rated winding voltage); the board displays the resulting tap voltage.
 */
public class DcTransformerTapBehaviour extends ScrollValueBehaviour {

    public static final BehaviourType<DcTransformerTapBehaviour> HV_TYPE =
            new BehaviourType<>("dc_transformer_hv_tap");
    public static final BehaviourType<DcTransformerTapBehaviour> LV_TYPE =
            new BehaviourType<>("dc_transformer_lv_tap");

    /**
     * ±100 tenths of a percent is ±10 %: an offset of 50 on a 1000 V winding taps 1050 V.
     */
    public static final int RANGE = 100; // tap offset range, in tenths of a percent

    // ── Overvolt safety ──────────────────────────────────────────────────────
    // Changing a tap while either winding is live arcs:
    //   >  [HURT]    warning and HURT_DAMAGE to the player
    //   >  [KILL]    lethal shock
    //   >  [EXPLODE] tap-change catastrophe; the tap stays unchanged
    public static final float HURT_VOLTAGE = 100f;
    public static final float KILL_VOLTAGE = 300f;
    public static final float EXPLODE_VOLTAGE = 700f;
    public static final float HURT_DAMAGE = 16f;

    private final boolean hv;
    private final DcTransformerBlockEntity transformer;

    public DcTransformerTapBehaviour(boolean hv, DcTransformerVariant variant, DcTransformerBlockEntity be) {
        super(Component.m_237115_(hv ? "gui.lorlenia.dc_transformer.hv_tap"
                        : "gui.lorlenia.dc_transformer.lv_tap"),
                be, new TapBoxTransform(hv, variant));
        this.hv = hv;
        this.transformer = be;
        between(-RANGE, RANGE);
        // Show the resulting tap voltage rather than the raw offset.
        withFormatter(i -> volts(tappedVolts(i)));
    }

    /** This winding's current tap voltage (volts). */
    public float tappedVolts() {
        return tappedVolts(getValue());
    }

    private float ratedVolts() {
        var winding = transformer.winding();
        return hv ? winding.hv() : winding.lv();
    }

    private float tappedVolts(int offset) {
        // Dividing by 1000 turns tenths of a percent into a fraction: offset -100 gives 0.9 ×
        // rated.
        return ratedVolts() * (1f + offset / 1000f);
    }

    @Override public BehaviourType<?> getType() { return hv ? HV_TYPE : LV_TYPE; }
    /**
     * HV and LV taps share a block entity, so each needs its own network id.
     */
    @Override public int netId() { return hv ? 1 : 2; }
    /**
     * Each winding keeps a separate NBT key, so both taps can sit in the same tag.
     */
    @Override public void write(CompoundTag nbt, boolean clientPacket) { nbt.m_128405_(hv ? "HvTap" : "LvTap", value); }
    @Override public void read(CompoundTag nbt, boolean clientPacket) { value = nbt.m_128451_(hv ? "HvTap" : "LvTap"); }

    @Override
    public ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult) {
        // Each row runs 0..RANGE with a step of 25; the sign is chosen by row.
        return new ValueSettingsBoard(label, RANGE, 25,
                ImmutableList.of(Component.m_237113_("+"), Component.m_237113_("-")),
                new ValueSettingsFormatter(this::formatSettings));
    }

    @Override
    public ValueSettingsBehaviour.ValueSettings getValueSettings() {
        // Row 0 = +, row 1 = -; within-row value is the offset magnitude.
        return new ValueSettingsBehaviour.ValueSettings(value < 0 ? 1 : 0, Math.abs(value));
    }

    @Override
    public MutableComponent formatSettings(ValueSettingsBehaviour.ValueSettings settings) {
        return Component.m_237113_(volts(tappedVolts(settingsToValue(settings))));
    }

    private static int settingsToValue(ValueSettingsBehaviour.ValueSettings settings) {
        // The magnitude is clamped to 0..RANGE before the row gives the sign, so out-of-range
        // board input cannot escape ±10 %.
        int mag = Mth.m_14045_(settings.value(), 0, RANGE);
        return settings.row() == 1 ? -mag : mag;
    }

    @Override
    public void setValueSettings(Player player, ValueSettingsBehaviour.ValueSettings valueSetting, boolean ctrlHeld) {
        int newValue = settingsToValue(valueSetting);
        // Leaving the value unchanged returns before the sound and the shock checks, so no hazard
        // is applied.
        if (newValue == value) return;
        playFeedbackSound(this);
        // Overvolt safety tiers, server side only: live voltage on either
        // winding counts.
        if (player != null && !player.m_9236_().f_46443_
                && blockEntity instanceof DcTransformerBlockEntity transformer) {
            double hvPk = transformer.liveSideVoltage(true);
            double lvPk = transformer.liveSideVoltage(false);
            // The higher of the two windings decides the tier; on a tie the message names HV.
            double peak = Math.max(hvPk, lvPk);
            if (peak > HURT_VOLTAGE) {
                player.m_5661_(Component.m_237113_(String.format(
                        "Tap arc on a live transformer — %s across the %s winding!",
                        volts((float) peak), hvPk >= lvPk ? "HV" : "LV"))
                        .m_130940_(ChatFormatting.RED), true);
            }
            // Tiers are tested highest first so only one penalty applies; the warning is still
            // shown for every tier above HURT.
            if (peak > EXPLODE_VOLTAGE) {
                transformer.tapChangeCatastrophe(player);
                // After a catastrophe the old tap value is kept.
                return; // no tap set
            } else if (peak > KILL_VOLTAGE) {
                // Float.MAX_VALUE damage is meant to be lethal whatever the player's armour or
                // health.
                transformer.shockTapChanger(player, Float.MAX_VALUE);
            } else if (peak > HURT_VOLTAGE) {
                transformer.shockTapChanger(player, HURT_DAMAGE);
            }
        }
        setValue(newValue);
    }

    private static String volts(float v) {
        // 1500 V shows as "1.5 kV"; 230 V shows as "230 V".
        return v >= 1000f ? trim(v / 1000f) + " kV" : trim(v) + " V";
    }

    private static String trim(float v) {
        String s = String.format(Locale.ROOT, "%.2f", v);
        // Trailing zeros go first and then a bare dot, so "12.50" becomes "12.5" and "3.00"
        // becomes "3"; the dot check keeps integer zeros such as "100" intact.
        while (s.contains(".") && (s.endsWith("0") || s.endsWith("."))) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /** Places the tap's value box on the face of its winding; pole transformers get their own offset. */
    public static class TapBoxTransform extends CenteredSideValueBoxTransform {
        private final DcTransformerVariant variant;
        public TapBoxTransform(boolean hv, DcTransformerVariant variant) {
            // The box shows only on the one face that tapSide picks for this winding.
            super((state, dir) -> dir == tapSide(state, hv));
            this.variant = variant;
        }

        private static Direction tapSide(BlockState state, boolean hv) {
            // Fixed units: HV on the facing side, LV opposite. Pole units: HV
            // clockwise, LV counter-clockwise of the facing.
            Direction facing = state.m_61143_(DcTransformerBlock.HORIZONTAL_FACING);
            // Only pole units have the POLE property; in that case its value also tells whether
            // the unit is hung.
            if (state.m_61138_(PoleTransformerBlock.POLE)) {
                return hv ? facing.m_122427_() : facing.m_122428_();
            }
            return hv ? facing : facing.m_122424_();
        }

        @Override
        public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
            // Fixed units use the stock side placement.
            if (!state.m_61138_(PoleTransformerBlock.POLE)) {
                return super.getLocalOffset(level, pos, state);
            }
            // Box at 55 % of the tank height, capped at 13 px.
            var p = variant.poleSize();
            boolean hung = state.m_61143_(PoleTransformerBlock.POLE);
            float tankY0 = hung ? p.hungTankBottom() : 0f;
            // Example: a tank 10 px tall from the floor gives y = 5.5; a hung tank starting at 8
            // gives min(13.5, 13) = 13.
            float y = Math.min(tankY0 + p.h * 0.55f, 13f);
            // The box sits 0.7 px past the tank's front face, centered on the block before
            // rotation.
            Vec3 loc = VecHelper.voxelSpace(8, y, 8 + p.d / 2f + 0.7f);
            loc = VecHelper.rotateCentered(loc, AngleHelper.horizontalAngle(getSide()), Direction.Axis.Y);
            if (hung) {
                // Shift the box toward the wall, onto the hung tank.
                Direction wallward = state.m_61143_(DcTransformerBlock.HORIZONTAL_FACING).m_122424_();
                // Shifting by 7 − d/2 px brings the tank's wall-side face to 1 px from the block
                // edge.
                double off = (7f - p.d / 2f) / 16f;
                loc = loc.m_82549_(Vec3.m_82528_(wallward.m_122436_()).m_82490_(off));
            }
            return loc;
        }

        @Override
        protected Vec3 getSouthLocation() {
            // Just off the +Z face.
            return VecHelper.voxelSpace(8, 10, 16.7f);
        }
    }
}
