package com.lorlenia.content.ac;

import com.lorlenia.LorleNia;
import com.lorlenia.electricity.ac.AcMeter;
import com.lorlenia.electricity.ac.AlternatorCoupling;
import com.lorlenia.electricity.ac.ConstantRotor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.node.FloatingNode;

/**
 * Debug AC source: a single-phase alternator fed by a fixed-RPM rotor, on one
 * wire terminal. Used to check the AC simulation (frequency, real/apparent
 * power, power factor) in a live world.
 *
 * <p>Topology: the alternator winding between the terminal and ground, with a
 * small source resistance, and a load resistor across it. It logs the meter
 * readings every 20 electrical ticks.
 */
public class AcDebugSourceBlockEntity extends ElectricBlockEntity {

    /**
     * At 120 RPM the rotor turns twice a second; with one pole pair the logged frequency should
     * read about 2 Hz.
     */
    private static final float TEST_RPM = 120f;
    private static final float FIELD = 10f;
    private static final float SOURCE_RESISTANCE = 0.01f;
    /**
     * A 10 ohm load on a 0.01 ohm source keeps nearly all of the winding voltage across the load.
     */
    private static final float LOAD_RESISTANCE = 10f;

    private ConstantRotor rotor;
    private AlternatorCoupling alternator;
    private int logTimer = 0;

    public AcDebugSourceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    private ConstantRotor rotor() {
        // Built lazily and kept, so a rebuilt circuit reuses the same rotor object.
        if (rotor == null) rotor = new ConstantRotor(TEST_RPM);
        return rotor;
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        builder.setTerminalCount(1);
        FloatingNode hot = builder.terminalNode(0);
        // Winding between the terminal and ground.
        alternator = new AlternatorCoupling(hot, null, SOURCE_RESISTANCE, rotor(), 1, FIELD);
        builder.add(alternator);
        // Resistive load across the winding.
        builder.connect(LOAD_RESISTANCE, hot, null);
    }

    @Override
    public void electricalTick() {
        super.electricalTick();
        // Skips client levels and ticks that run before buildCircuit has created the alternator.
        if (f_58857_ == null || f_58857_.f_46443_ || alternator == null) return;
        // Log every 20 electrical ticks so the output stays readable.
        if (++logTimer >= 20) {
            logTimer = 0;
            AcMeter m = alternator.getMeter();
            LorleNia.LOGGER.info(String.format(
                    "[AC-DEBUG] f=%.2fHz theta=%.2f Vrms=%.3f Irms=%.3f P=%.3fW S=%.3fVA PF=%.3f",
                    alternator.getFrequency(), alternator.getTheta(),
                    m.getVrms(), m.getIrms(), m.getRealPower(), m.getApparentPower(), m.getPowerFactor()));
        }
    }
}
