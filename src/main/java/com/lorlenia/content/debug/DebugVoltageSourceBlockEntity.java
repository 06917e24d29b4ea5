package com.lorlenia.content.debug;

import com.lorlenia.LorleNia;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.node.FloatingNode;
import org.patryk3211.powergrid.electricity.sim.node.VoltageSourceCoupling;

/**
 * The debug voltage source's electrical half: a {@link VoltageSourceCoupling} between its
 * two terminals, driven by {@link VoltageControlFile}. The negative terminal is bonded to
 * ground, and the current limit is applied as the coupling's series resistance.
 */
public class DebugVoltageSourceBlockEntity extends ElectricBlockEntity {

    /** Game ticks between control-file polls. */
    private static final int POLL_INTERVAL = 10;

    /** Minimum series resistance of the source, ohms. */
    private static final float SOURCE_RESISTANCE = 0.0001f;
    /** Resistance of the negative terminal's bond to ground, ohms. */
    private static final float GROUND_BOND_RESISTANCE = 0.001f;

    /** The coupling; null until {@link #buildCircuit} runs. */
    private VoltageSourceCoupling source;
    /** Last values pushed to the coupling, so a quiet poll does not rewrite it. */
    private float applied;
    private float appliedLimit;
    /**
     * Ticks since the last poll; it counts up to POLL_INTERVAL and then resets.
     */
    private int timer;

    public DebugVoltageSourceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder circuit) {
        circuit.setTerminalCount(2);
        FloatingNode positive = circuit.terminalNode(0);
        FloatingNode negative = circuit.terminalNode(1);
        source = circuit.addInternalNode(
            VoltageSourceCoupling.class, positive, negative, SOURCE_RESISTANCE);
        // A null node here bonds the negative terminal to ground through 0.001 ohm.
        circuit.connect(GROUND_BOND_RESISTANCE, negative, null);
        // Cleared because a fresh coupling was just built. The apply below compares against these
        // values.
        applied = 0f;
        appliedLimit = 0f;
        apply(VoltageControlFile.settingFor(m_58899_()));
    }

    @Override
    public void tick() {
        super.tick();
        // No polling happens before buildCircuit has created the coupling, or without a level.
        if (f_58857_ == null || f_58857_.f_46443_ || source == null) return;
        // Poll the control file every POLL_INTERVAL ticks.
        if (++timer < POLL_INTERVAL) return;
        timer = 0;
        apply(VoltageControlFile.settingFor(m_58899_()));
    }

    /**
     * Pushes a setting to the coupling when it differs from the last one applied: the
     * voltage directly, the current limit as the series resistance.
     */
    private void apply(VoltageControlFile.Setting setting) {
        if (source == null) return;
        // This is an exact float comparison, so any change in either value triggers a push.
        if (setting.volts() == applied && setting.ampLimit() == appliedLimit) return;
        source.setVoltage(setting.volts());
        source.setResistance(seriesResistance(setting));
        applied = setting.volts();
        appliedLimit = setting.ampLimit();
        BlockPos pos = m_58899_();
        LorleNia.LOGGER.info("[PPG-VSRC] {},{},{} \u2192 {} V @ {} A limit ({} ohm series)",
            pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
            setting.volts(), setting.ampLimit(), seriesResistance(setting));
    }

    /**
     * {@code R = |V| / I}: the resistance that caps a dead short at the limit, floored at
     * {@link #SOURCE_RESISTANCE}. A limit {@code <= 0} means no limit.
     */
    private static float seriesResistance(VoltageControlFile.Setting setting) {
        // A limit of zero or less leaves only the minimum series resistance, so a short is
        // effectively unlimited.
        if (setting.ampLimit() <= 0f) return SOURCE_RESISTANCE;
        // For example, 60 kV at 5 A gives 12000 ohm. A 0 V setting with a limit falls back to the
        // floor. The sign of the voltage is ignored.
        return Math.max(SOURCE_RESISTANCE, Math.abs(setting.volts()) / setting.ampLimit());
    }

    /** Applied source volts — the debug panel's quantity. */
    public float getAppliedVoltage() {
        return applied;
    }

    /** Applied limit, amps — the debug panel's other quantity. */
    public float getCurrentLimit() {
        return appliedLimit;
    }

    /** Current delivered by the source, amps: the coupling's current with its sign flipped. */
    public float getCurrent() {
        // A source that has not been built yet reports 0 A.
        return source == null ? 0f : (float) -source.getCurrent();
    }
}
