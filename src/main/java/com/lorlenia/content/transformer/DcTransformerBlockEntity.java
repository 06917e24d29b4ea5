/*
 * Block entity for a DC transformer base: it keeps an optional stored winding, two tap behaviours
 * (HV and LV), and, for single-block variants, the four terminal nodes of a coupled circuit. Each
 * tap change, initialization and winding change call retap, which rebuilds this entity's own
 * circuit or, for split-terminal variants, has the bushings head at the top of the column rebuild
 * from the taps. The circuit's turn ratio and series resistance come from the tapped voltages, and
 * live side voltages are read either from this entity's nodes or from the head. The stored winding
 * persists under the "Winding" tag and is shown, with the taps and maximum current, in the goggle
 * tooltip.
 */
package com.lorlenia.content.transformer;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.collections.ModdedDamageTypes;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.base.ThermalBehaviour;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;
import org.patryk3211.powergrid.electricity.sim.node.TransformerCoupling;

public class DcTransformerBlockEntity extends ElectricBlockEntity implements IHaveGoggleInformation {
    /**
     * Terminal indices, used both as builder terminal numbers and as positions in nodes, so the
     * two must stay in this order.
     */
    private static final int HV_POSITIVE = 0;
    private static final int HV_NEGATIVE = 1;
    private static final int LV_POSITIVE = 2;
    private static final int LV_NEGATIVE = 3;

    /**
     * Stays null until buildCircuit runs for a single-block variant; liveSideVoltage returns 0
     * while it is null.
     */
    private IElectricNode[] nodes;

    private TransformerCoupling coupling;

    /**
     * Created only when the variant is known during addBehaviours; while null, tappedVolts falls
     * back to the winding.
     */
    private DcTransformerTapBehaviour hvTap;
    private DcTransformerTapBehaviour lvTap;

    /**
     * The winding set from the placed item, or null when unwound, in which case the
     * variant's nameplate winding applies.
     */
    @Nullable
    private TransformerWinding winding;

    public DcTransformerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        DcTransformerVariant variant = getVariant();
        if (variant != null) {
            hvTap = new DcTransformerTapBehaviour(true, variant, this);
            lvTap = new DcTransformerTapBehaviour(false, variant, this);
            // The callbacks ignore the new tap value and rebuild from the current state of both
            // taps.
            hvTap.withCallback(i -> retap());
            lvTap.withCallback(i -> retap());
            behaviours.add(hvTap);
            behaviours.add(lvTap);
        }
        super.addBehaviours(behaviours);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Builds the circuit once on the server when the entity starts up, using the current taps.
        if (f_58857_ != null && !f_58857_.f_46443_)
            retap();
    }

    /**
     * Rebuilds the circuit with the current taps; split-terminal variants delegate this to
     * the bushings head. Server side only.
     */
    private void retap() {
        if (f_58857_ == null || f_58857_.f_46443_)
            return;
        DcTransformerVariant variant = getVariant();
        if (variant != null && variant.splitTerminals()) {
            DcTransformerBushingsBlockEntity top = bushings();
            if (top != null)
                top.rebuildFromTaps();
        } else if (electricBehaviour != null) {
            electricBehaviour.rebuildCircuit(false);
        }
    }

    /** The bushings head entity on the top cell, or {@code null} when it does not exist. */
    @Nullable
    private DcTransformerBushingsBlockEntity bushings() {
        // The head position comes from the block's cell count, so a three-cell column looks at
        // pos+2; anything else found there gives null.
        if (f_58857_ != null && m_58900_().m_60734_() instanceof DcTransformerBlock block) {
            BlockPos top = f_58858_.m_6630_(block.cells() - 1);
            return f_58857_.m_7702_(top) instanceof DcTransformerBushingsBlockEntity be ? be : null;
        }
        return null;
    }

    /**
     * The active winding: the stored one, or the variant's {@link TransformerWinding#nameplate nameplate}
     * winding when none is stored.
     */
    public TransformerWinding winding() {
        if (winding != null)
            return winding;
        DcTransformerVariant variant = getVariant();
        // With no variant, a 1:1 winding is returned instead of null, so callers never have to
        // handle a missing winding.
        return variant == null ? new TransformerWinding(1, 1) : TransformerWinding.nameplate(variant);
    }

    /** Just the stored winding, or null when unwound. */
    @Nullable
    public TransformerWinding storedWinding() {
        return winding;
    }

    public void setWinding(@Nullable TransformerWinding wound) {
        DcTransformerVariant variant = getVariant();
        // A non-null winding is fitted to the variant before it is stored; it is stored as null
        // when the variant is unknown.
        winding = wound == null || variant == null ? null : wound.fitTo(variant);
        // The field is set before retap, so a rebuild that falls back to winding() sees the new
        // value; the entity is marked changed and then synced to clients.
        m_6596_();
        retap();
        sendData();
    }

    /** The voltage currently tapped on a side: the tap behaviour's when present, otherwise the winding's own. */
    public float tappedVolts(boolean hv) {
        DcTransformerTapBehaviour tap = hv ? hvTap : lvTap;
        if (tap != null)
            return tap.tappedVolts();
        TransformerWinding w = winding();
        return hv ? w.hv() : w.lv();
    }

    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
        // Only a stored winding is written, so an unwound entity saves no "Winding" key.
        if (winding != null)
            tag.m_128365_("Winding", winding.toTag());
    }

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        super.read(tag, clientPacket);
        // A missing key resets the field to null, so a packet without a winding clears any
        // previously held one.
        winding = tag.m_128441_("Winding") ? TransformerWinding.fromTag(tag.m_128469_("Winding")) : null;
    }

    /**
     * The higher of the two sides' voltages, see {@link #liveSideVoltage}.
     */
    public double liveVoltage() {
        return Math.max(liveSideVoltage(true), liveSideVoltage(false));
    }

    /**
     * The voltage across one side's terminal pair, or 0 when unknown.
     */
    public double liveSideVoltage(boolean hv) {
        DcTransformerVariant variant = getVariant();
        if (variant != null && variant.splitTerminals()) {
            // Split-terminal variants read the voltage from the bushings head.
            DcTransformerBushingsBlockEntity top = bushings();
            // Returns 0 when the head cannot be found, matching the unknown-voltage case.
            return top == null ? 0 : top.liveSideVoltage(hv);
        }
        if (nodes == null)
            return 0;
        IElectricNode a = nodes[hv ? HV_POSITIVE : LV_POSITIVE];
        IElectricNode b = nodes[hv ? HV_NEGATIVE : LV_NEGATIVE];
        // The absolute difference makes the result independent of terminal polarity; a NaN or
        // infinite reading is reported as 0.
        double differential = Math.abs(a.getVoltage() - b.getVoltage());
        return Double.isFinite(differential) ? differential : 0;
    }

    public void shockTapChanger(Player player, float damage) {
        if (f_58857_ == null || f_58857_.f_46443_)
            return;
        // Damage is dealt only on the server.
        player.m_6469_(ModdedDamageTypes.ELECTROCUTION.simpleDamageSource(f_58857_), damage);
    }

    public void tapChangeCatastrophe(Player player) {
        if (f_58857_ == null || f_58857_.f_46443_)
            return;

        // The largest float value is passed as damage, then an explosion of power 2 is created at
        // this block.
        shockTapChanger(player, Float.MAX_VALUE);
        ThermalBehaviour.explode(f_58857_, f_58858_, m_58900_(), 2);
    }

    @Nullable
    public DcTransformerVariant getVariant() {
        return m_58900_().m_60734_() instanceof DcTransformerBlock block ? block.getVariant() : null;
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        DcTransformerVariant variant = getVariant();
        // Split-terminal variants are wired through the bushings head, so the base has no terminals.
        if (variant == null || variant.splitTerminals()) {
            // With zero terminals this block takes no part in the circuit.
            builder.setTerminalCount(0);
            return;
        }
        builder.setTerminalCount(4);
        nodes = new IElectricNode[]{
                builder.terminalNode(HV_POSITIVE), builder.terminalNode(HV_NEGATIVE),
                builder.terminalNode(LV_POSITIVE), builder.terminalNode(LV_NEGATIVE)
        };
        float hvVolts = tappedVolts(true);
        float lvVolts = tappedVolts(false);
        // Turn ratio from the tapped voltages
        float ratio = lvVolts / hvVolts;
        // Series resistance: 5% of the LV-side base impedance at rated load
        float resistance = (float) (DcTransformerVariant.IMPEDANCE_PU * lvVolts * lvVolts / variant.ratedVa());
        coupling = builder.couple(ratio, resistance, nodes[HV_POSITIVE], nodes[HV_NEGATIVE],
                    nodes[LV_POSITIVE], nodes[LV_NEGATIVE]);
    }

    // ---- goggle information ----

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        DcTransformerVariant variant = getVariant();
        if (variant == null)
            return false;
        tooltip.add(Component.m_237115_("gui.lorlenia.dc_transformer.info_header"));
        TransformerWinding w = winding();
        indented(tooltip, "Wound %s / %s".formatted(
                TransformerWinding.volts(w.hv()), TransformerWinding.volts(w.lv())), ChatFormatting.DARK_GRAY);
        indented(tooltip, "HV tap %s".formatted(volts(tappedVolts(true))), ChatFormatting.GRAY);
        indented(tooltip, "LV tap %s".formatted(volts(tappedVolts(false))), ChatFormatting.GRAY);
        // Uses the wound LV voltage, not the tapped one: 100000 VA over 400 V gives 250 A.
        indented(tooltip, "Max %s".formatted(amps(variant.ratedVa() / w.lv())), ChatFormatting.GRAY);
        return true;
    }

    private static void indented(List<Component> tooltip, String text, ChatFormatting style) {
        // The four spaces carry no style; only the text after them takes the given colour.
        tooltip.add(Component.m_237113_("    ").m_7220_(Component.m_237113_(text).m_130940_(style)));
    }

    private static String volts(double v) {
        // Values from 1000 up switch to kV with four significant digits: 11000 shows as "11.00
        // kV", 400 as "400.0 V".
        return v >= 1000 ? "%.4g kV".formatted(v / 1000) : "%.4g V".formatted(v);
    }

    private static String amps(double a) {
        // Three significant digits, switching to kA from 1000 up: 1500 shows as "1.50 kA".
        return a >= 1000 ? "%.3g kA".formatted(a / 1000) : "%.3g A".formatted(a);
    }
}
