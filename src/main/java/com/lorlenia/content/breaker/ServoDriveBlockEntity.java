/*
 * Simulates the servo drive's electrical side and turns its readings into breaker commands.
 * buildCircuit reads the ratings from the block and wires two 1 MΩ sense resistors plus a switched
 * pulse load. Every EVAL_INTERVAL ticks on the server, tick checks the power pair and, when it is
 * live, compares the signal XOR INVERTED with the last commanded state. A change drives the
 * breaker through BreakerShaftBottom and closes the pulse load for PULSE_TICKS ticks, which tick
 * also ends.
 */
package com.lorlenia.content.breaker;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;
import org.patryk3211.powergrid.electricity.sim.SwitchedWire;

public class ServoDriveBlockEntity extends ElectricBlockEntity {
    /**
     * tick recovers voltages as current times these resistances, so each value must match the
     * resistance wired in buildCircuit.
     */
    private static final float POWER_SENSE_R = 1e6f;
    private static final float SIGNAL_SENSE_R = 1e6f;
    private static final float PULSE_POWER = 3f;
    private static final int PULSE_TICKS = 60;
    private static final int EVAL_INTERVAL = 5;

    private float ratedPower, ratedSignal;
    private ElectricWire powerSense, signalSense;
    private SwitchedWire pulseLoad;
    /**
     * Starts false, so a first evaluation that wants the breaker closed triggers a drive and a
     * pulse, while one that wants it open sends nothing.
     */
    private boolean lastClosed;
    private int pulseTimer, evalTimer;

    public ServoDriveBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        if (m_58900_().m_60734_() instanceof ServoDriveBlock s) {
            ratedPower = s.getRatedPower();
            ratedSignal = s.getRatedSignal();
        } else {
            // Fallback ratings when the block is not a servo drive.
            ratedPower = 110f;
            ratedSignal = 12f;
        }
        builder.setTerminalCount(3);
        powerSense = builder.connect(POWER_SENSE_R, builder.terminalNode(0), builder.terminalNode(1));
        signalSense = builder.connect(SIGNAL_SENSE_R, builder.terminalNode(2), builder.terminalNode(1));
        // Resistance V²/P draws PULSE_POWER at rated voltage; for example, 110 V gives 110·110/3 ≈
        // 4033 Ω.
        pulseLoad = builder.connectSwitch(ratedPower * ratedPower / PULSE_POWER,
                builder.terminalNode(0), builder.terminalNode(1), false);
    }

    @Override
    public void tick() {
        super.tick();
        // powerSense stays null until buildCircuit has run, so ticks before that do nothing.
        if (f_58857_ == null || f_58857_.f_46443_ || powerSense == null)
            return;
        // The load pulse drawn on a state change ends after PULSE_TICKS.
        if (pulseTimer > 0 && --pulseTimer == 0 && pulseLoad != null)
            pulseLoad.setState(false);

        // Nothing happens unless the power pair has at least 60% of rated voltage.
        if (++evalTimer < EVAL_INTERVAL)
            return;
        evalTimer = 0;
        // For example, 110 µA through 1 MΩ reads 110 V; the pulse countdown above runs even when
        // this check stops evaluation.
        float powerV = (float) Math.abs(powerSense.current()) * POWER_SENSE_R;
        if (powerV < ratedPower * 0.6f)
            return;

        float signalV = (float) Math.abs(signalSense.current()) * SIGNAL_SENSE_R;
        boolean signalPresent = signalV >= ratedSignal * 0.6f;
        boolean inverted = m_58900_().m_61143_(ServoDriveBlock.INVERTED);
        // With INVERTED set, a missing signal closes the breaker and a present one opens it.
        boolean desiredClosed = signalPresent ^ inverted;

        if (desiredClosed != lastClosed) {
            lastClosed = desiredClosed;
            if (m_58900_().m_60734_() instanceof BreakerShaftBottom shaft)
                shaft.driveBreaker(f_58857_, m_58899_(), !desiredClosed);
            // A new change restarts the pulse at full length even if one is already running.
            if (pulseLoad != null) {
                pulseLoad.setState(true);
                pulseTimer = PULSE_TICKS;
            }
        }
    }
}
