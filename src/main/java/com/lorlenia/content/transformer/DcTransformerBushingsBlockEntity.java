package com.lorlenia.content.transformer;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;

/**
 * Electrical side of the transformer's bushing part. Couples the HV and LV
 * terminal pairs using the tap voltages of the base block entity below.
 */
public class DcTransformerBushingsBlockEntity extends ElectricBlockEntity implements IHaveGoggleInformation {
    // Terminal order: HV pair, then LV pair, positive first.
    private static final int HV_POSITIVE = 0, HV_NEGATIVE = 1, LV_POSITIVE = 2, LV_NEGATIVE = 3;

    private IElectricNode[] nodes;

    public DcTransformerBushingsBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The variant of the bushing block this entity belongs to. */
    @Nullable
    public DcTransformerVariant getVariant() {
        // Null when the state's block is not a bushings block, for example while the block is
        // being replaced.
        return m_58900_().m_60734_() instanceof DcTransformerBushingsBlock b
                ? b.getVariant() : null;
    }

    @Nullable
    private DcTransformerBlockEntity base() {
        if (f_58857_ == null) return null;
        BlockPos pos = DcTransformerBlock.findBaseBelow(f_58857_, f_58858_);
        // Null when there is no level, no base below, or the base holds some other block entity.
        return pos != null && f_58857_.m_7702_(pos) instanceof DcTransformerBlockEntity be ? be : null;
    }

    private float tappedVolts(boolean hv) {
        DcTransformerBlockEntity base = base();
        // The base's tap settings take priority; without a base the variant's rated voltages are
        // used, and 0 when the variant is unknown as well.
        if (base != null) return base.tappedVolts(hv);
        var spec = getVariant();
        return spec == null ? 0 : (hv ? spec.hvVolts() : spec.lvVolts());
    }

    /** Rebuilds the grid circuit (server side only) so changed tap voltages take effect. */
    public void rebuildFromTaps() {
        // Only the server owns the circuit; clients and entities without electric behaviour are
        // skipped.
        if (f_58857_ != null && !f_58857_.f_46443_ && electricBehaviour != null) {
            electricBehaviour.rebuildCircuit(false);
        }
    }

    /**
     * Absolute voltage across one winding's terminals; 0 before the circuit is
     * built or when the reading is not finite.
     */
    public double liveSideVoltage(boolean hv) {
        // nodes stays null until the first buildCircuit with a known variant.
        if (nodes == null) return 0.0;
        var a = nodes[hv ? HV_POSITIVE : LV_POSITIVE];
        var b = nodes[hv ? HV_NEGATIVE : LV_NEGATIVE];
        double v = Math.abs(a.getVoltage() - b.getVoltage());
        return Double.isFinite(v) ? v : 0.0;
    }

    // ── Electrical identity ─────────────────────────────────────────────────

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        // The terminal count is set before the variant check so the block always reports four
        // terminals, even when no coupling is built.
        builder.setTerminalCount(4);
        var spec = getVariant();
        if (spec == null) return;
        nodes = new IElectricNode[]{
                builder.terminalNode(HV_POSITIVE), builder.terminalNode(HV_NEGATIVE),
                builder.terminalNode(LV_POSITIVE), builder.terminalNode(LV_NEGATIVE),
        };
        float tHv = tappedVolts(true), tLv = tappedVolts(false);
        // An HV tap voltage of 0 (no base and unknown variant) would give an infinite or NaN
        // ratio, but the early return above covers that case.
        float ratio = tLv / tHv;
        // Winding resistance: 5 % impedance at rated VA, referred to the LV side.
        float r = (float) (DcTransformerVariant.IMPEDANCE_PU * tLv * tLv / spec.ratedVa());
        // Arguments run HV pair then LV pair, positive first, matching the terminal index
        // constants.
        builder.couple(ratio, r, nodes[HV_POSITIVE], nodes[HV_NEGATIVE], nodes[LV_POSITIVE], nodes[LV_NEGATIVE]);
    }

    /** Delegates the goggle readout to the base transformer block entity. */
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        DcTransformerBlockEntity base = base();
        return base != null && base.addToGoggleTooltip(tooltip, isPlayerSneaking);
    }
}
