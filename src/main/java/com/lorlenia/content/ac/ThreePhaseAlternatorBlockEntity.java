/*
 * Models a star-connected three-phase source driving a fixed resistive load, and logs its
 * readings. buildCircuit creates one AlternatorCoupling per line, from that line to neutral, each
 * shifted by a third of a turn and all driven by one lazily created rotor, with a load resistor
 * beside each. electricalTick reads the couplings on every twentieth call on the server side. The
 * phases array is replaced on each build, but the rotor object is kept.
 */
package com.lorlenia.content.ac;

import com.lorlenia.LorleNia;
import com.lorlenia.electricity.ac.AlternatorCoupling;
import com.lorlenia.electricity.ac.ConstantRotor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.node.FloatingNode;

/**
 * Block entity for the three-phase AC alternator.
 */
public class ThreePhaseAlternatorBlockEntity extends ElectricBlockEntity {

    // Simulation constants
    private static final float TEST_RPM = 120f;
    private static final float FIELD    = 10f;
    private static final float SOURCE_RESISTANCE = 0.01f;
    private static final float LOAD_RESISTANCE   = 10f;

    /**
     * The phase step is a third of a turn, so the offsets are 0, about 2.094 and about 4.189
     * radians for i = 0, 1 and 2.
     */
    private static final double TWO_PI_3 = 2.0 * Math.PI / 3.0;

    private ConstantRotor rotor;
    private AlternatorCoupling[] phases;
    private int logTimer = 0;

    public ThreePhaseAlternatorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * The rotor is created on first use and then reused, so every coupling, including those from
     * later circuit rebuilds, shares the same rotor instance.
     */
    private ConstantRotor rotor() {
        if (rotor == null) {
            rotor = new ConstantRotor(TEST_RPM);
        }

        return rotor;
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        phases = new AlternatorCoupling[3];

        builder.setTerminalCount(4); // 3 Line + 1 Neutral

        FloatingNode a = builder.terminalNode(0);
        FloatingNode b = builder.terminalNode(1);
        FloatingNode c = builder.terminalNode(2);
        FloatingNode n = builder.terminalNode(3);

        FloatingNode[] lines = { a, b, c };

        for (int i = 0; i < 3; i++) {
            // Coils are wound in a star configuration: each terminates at the shared neutral node
            phases[i] = new AlternatorCoupling(lines[i], n, SOURCE_RESISTANCE, rotor(),
                    1, FIELD, i * TWO_PI_3);
            builder.add(phases[i]);

            // Add a 10-ohm load between line and neutral
            builder.connect(LOAD_RESISTANCE, lines[i], n);
        }
    }

    @Override
    public void electricalTick() {
        super.electricalTick();

        // Logging runs only on the server and only after buildCircuit has filled phases; only
        // phases[0] is checked, so the array itself must already exist here.
        if (f_58857_ != null && !f_58857_.f_46443_ && phases[0] != null) {
            // Because of the pre-increment, the first log happens on the 20th call, and the
            // counter then restarts from 0.
            if (++logTimer >= 20) {
                logTimer = 0;

                double va = phases[0].getVoltage();
                double vb = phases[1].getVoltage();
                double vc = phases[2].getVoltage();

                // With three equal-amplitude sinusoids 120 degrees apart the printed sum would be
                // zero, so a non-zero value shows the phases are out of balance.
                LorleNia.LOGGER.info(String.format(
                    "[AC-3PH] f=%.2fHz inst Va=%.1f Vb=%.1f Vc=%.1f sum=%.3f | Vrms A=%.2f B=%.2f C=%.2f | Irms A=%.2f B=%.2f C=%.2f",
                    phases[0].getFrequency(),
                    va, vb, vc, va + vb + vc,
                    phases[0].getMeter().getVrms(),
                    phases[1].getMeter().getVrms(),
                    phases[2].getMeter().getVrms(),
                    phases[0].getMeter().getIrms(),
                    phases[1].getMeter().getIrms(),
                    phases[2].getMeter().getIrms()));
            }
        }
    }
}
