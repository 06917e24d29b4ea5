/*
 * Models the solenoid coil as one resistor across two terminals and sets the breaker from the coil
 * voltage, with hysteresis, on the server every CHECK_INTERVAL ticks. buildCircuit must run first:
 * it fixes the rating-derived resistance and creates the coil wire that tick reads.
 */
package com.lorlenia.content.breaker;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;

public class SolenoidDriveBlockEntity extends ElectricBlockEntity {
    // Coil power at rated voltage; sets the coil resistance.
    private static final float HOLD_POWER = 2.5f;
    private static final int CHECK_INTERVAL = 5;

    private float ratedVoltage, coilResistance;
    private ElectricWire coil;
    private boolean energized;
    private int timer;

    public SolenoidDriveBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        // Blocks other than SolenoidDriveBlock fall back to a 110 V rating.
        ratedVoltage = m_58900_().m_60734_() instanceof SolenoidDriveBlock s
                ? s.getRatedVoltage() : 110f;
        // R = V²/P, so a 110 V rating gives 110·110/2.5 = 4840 Ω.
        coilResistance = ratedVoltage * ratedVoltage / HOLD_POWER;
        builder.setTerminalCount(2);
        coil = builder.connect(coilResistance, builder.terminalNode(0), builder.terminalNode(1));
    }

    @Override
    public void tick() {
        super.tick();
        if (f_58857_ == null || f_58857_.f_46443_ || coil == null)
            return;
        if (++timer < CHECK_INTERVAL)
            return;
        timer = 0;

        // Sign is dropped, so either polarity across the coil counts.
        float vCoil = (float) Math.abs(coil.current()) * coilResistance;
        // Pulls in at 60% of rated voltage, drops out below 35%.
        energized = energized ? vCoil >= ratedVoltage * 0.35f : vCoil >= ratedVoltage * 0.6f;

        // The breaker is commanded on every check, not only on change; energized closes it.
        if (m_58900_().m_60734_() instanceof BreakerShaftBottom d)
            d.driveBreaker(f_58857_, m_58899_(), !energized);
    }
}
