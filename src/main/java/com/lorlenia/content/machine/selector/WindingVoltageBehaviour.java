/*
 * A scroll-value panel that stores a coil winder voltage as one int. The value box board picks a
 * row (a power of ten) and a mantissa, and encode and decode convert between that code and volts.
 * Every displayed or read voltage passes through the clamp function supplied by the owning block
 * entity, while the stored code itself is never clamped by it. HV and LV instances share this
 * class but differ in behaviour type, network id, NBT key and the side face their panel sits on.
 */
package com.lorlenia.content.machine.selector;

import com.google.common.collect.ImmutableList;
import com.lorlenia.content.transformer.TransformerWinding;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBoard;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsFormatter;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.function.Function;

import net.createmod.catnip.math.VecHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * One of the coil winder's voltage panels, primary (HV) or secondary (LV).
 *
 * <p>The value is encoded as {@code row * 1000 + mantissa} and means
 * {@code mantissa * 10^row} volts; the displayed voltage passes through the clamp
 * supplied by the machine.</p>
 */
public class WindingVoltageBehaviour extends ScrollValueBehaviour {

    /**
     * Separate types let both panels sit on the same block entity.
     */
    public static final BehaviourType<WindingVoltageBehaviour> HV_TYPE =
            new BehaviourType<>("coil_winder_hv");
    public static final BehaviourType<WindingVoltageBehaviour> LV_TYPE =
            new BehaviourType<>("coil_winder_lv");

    /** Largest mantissa per row. */
    static final int MANTISSA = 250;
    /**
     * Row labels, one per power of ten from 10^0 to 10^4; the row count also sets the top code.
     */
    private static final String[] ROWS = {"\u00d71 V", "\u00d710 V", "\u00d7100 V", "\u00d71 kV", "\u00d710 kV"};

    private final boolean hv;
    private final Function<Float, Float> clamp;

    public WindingVoltageBehaviour(boolean hv, SmartBlockEntity be,
            Function<Float, Float> clamp) {
        super(Component.m_237115_(hv ? "machine.lorlenia.coil_winder.hv"
                : "machine.lorlenia.coil_winder.lv"), be, new SidePanel(hv));
        this.hv = hv;
        this.clamp = clamp;
        // The top code is 4 * 1000 + 250 = 4250, meaning 250 * 10^4 = 2,500,000 V.
        between(0, (ROWS.length - 1) * 1000 + MANTISSA);
        // The scroll display shows the clamped voltage, not the raw code.
        withFormatter(i -> TransformerWinding.volts(clamp.apply(decode(i))));
    }

    public static float decode(int value) {
        // Codes between rows are pinned; for example, 1900 gives row 1 with mantissa 900 clamped
        // to 250, so it decodes as 2500 V.
        int row = Mth.m_14045_(value / 1000, 0, ROWS.length - 1);
        int mantissa = Mth.m_14045_(value % 1000, 0, MANTISSA);
        return (float) (mantissa * Math.pow(10, row));
    }

    /** Encodes {@code volts} on the lowest row whose mantissa range holds it. */
    public static int encode(float volts) {
        // For example, 251 V exceeds 250 on row 0, gives 25.1 on row 1 and rounds to code 1025,
        // which decodes to 250 V.
        for (int row = 0; row < ROWS.length; row++) {
            double mantissa = volts / Math.pow(10, row);
            if (mantissa <= MANTISSA)
                return row * 1000 + (int) Math.round(mantissa);
        }
        // Voltages above 2500 kV saturate at code 4250.
        return (ROWS.length - 1) * 1000 + MANTISSA;
    }

    /** The dialled voltage after clamping. */
    public float volts() {
        // The stored code can ask for more than the body allows, while this reports the allowed
        // value.
        return clamp.apply(decode(getValue()));
    }

    public void setVolts(float volts) {
        // The clamp is not applied when storing, only when reading.
        setValue(encode(volts));
    }

    @Override
    public BehaviourType<?> getType() {
        return hv ? HV_TYPE : LV_TYPE;
    }

    @Override
    public int netId() {
        /* Each panel has its own network id. */
        return hv ? 1 : 2;
    }

    @Override
    public void write(CompoundTag nbt, boolean clientPacket) {
        // Each panel saves under its own key so both fit in one tag, and clients receive the same
        // value.
        nbt.m_128405_(hv ? "WindHv" : "WindLv", value);
    }

    @Override
    public void read(CompoundTag nbt, boolean clientPacket) {
        // A missing key reads as 0, which the machine's initialize takes as never set.
        value = nbt.m_128451_(hv ? "WindHv" : "WindLv");
    }

    @Override
    public ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult) {
        ImmutableList.Builder<Component> rows = ImmutableList.builder();
        for (String row : ROWS)
            rows.add(Component.m_237113_(row));
        // Each row spans 0..250, and the board is given MANTISSA / 10 = 25 as its interval.
        return new ValueSettingsBoard(label, MANTISSA,
                MANTISSA / 10, rows.build(), new ValueSettingsFormatter(this::formatSettings));
    }

    @Override
    public ValueSettings getValueSettings() {
        // Splits the code back into row and mantissa, clamped as in decode, so the board opens on
        // the stored setting.
        return new ValueSettings(Mth.m_14045_(value / 1000, 0, ROWS.length - 1),
                Mth.m_14045_(value % 1000, 0, MANTISSA));
    }

    @Override
    public void setValueSettings(Player player, ValueSettings settings, boolean ctrlHeld) {
        /* Clamp row and value into range; no sound when nothing changes. */
        int target = Mth.m_14045_(settings.row(), 0, ROWS.length - 1) * 1000
                + Mth.m_14045_(settings.value(), 0, MANTISSA);
        // A choice equal to the stored value changes nothing and plays no sound.
        if (target == value)
            return;
        playFeedbackSound(this);
        setValue(target);
    }

    public MutableComponent formatSettings(ValueSettings settings) {
        // The unclamped request from the board position; for example, row 2 with value 120 gives
        // 12000 V. The row is not clamped here.
        float raw = (float) (Mth.m_14045_(settings.value(), 0, MANTISSA)
                * Math.pow(10, settings.row()));
        float wound = clamp.apply(raw);
        /* Shows the clamped voltage, with the requested one in grey when they differ. */
        MutableComponent text = Component.m_237113_(TransformerWinding.volts(wound));
        // Differences of 0.5 V or less count as equal, so the grey request appears only when the
        // clamp moved the value.
        if (Math.abs(wound - raw) > 0.5f)
            text.m_7220_(Component.m_237113_(" (" + TransformerWinding.volts(raw) + ")")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        return text;
    }

    /** HV sits on the clockwise side of the facing, LV on the counter-clockwise side. */
    private static class SidePanel extends ValueBoxTransform.Sided {
        private final boolean hv;

        SidePanel(boolean hv) {
            this.hv = hv;
        }

        @Override
        protected Vec3 getSouthLocation() {
            // Placed just outside the south face, at the middle of that face.
            return VecHelper.voxelSpace(8, 8, 16.05);
        }

        @Override
        protected boolean isSideActive(BlockState state, Direction direction) {
            // Blocks without a horizontal facing show no panel.
            if (!state.m_61138_(HorizontalDirectionalBlock.f_54117_))
                return false;
            Direction front = state.m_61143_(HorizontalDirectionalBlock.f_54117_);
            // Only one side face is active for each panel.
            return direction == (hv ? front.m_122427_() : front.m_122428_());
        }
    }
}
