package com.lorlenia.content.ac;

import com.lorlenia.electricity.ac.AlternatorCoupling;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.node.FloatingNode;
import org.patryk3211.powergrid.electricity.sim.special.IRotor;
import org.patryk3211.powergrid.kinetics.base.ElectricKineticBlockEntity;

/**
 * Block entity for the three-phase {@link AlternatorBlock}. Builds one
 * {@link AlternatorCoupling} per phase, offset by 120 degrees, each between
 * its phase terminal and the neutral terminal, plus a large bleeder resistor
 * across each phase. The rotor follows the block's kinetic speed.
 */
public class AlternatorBlockEntity extends ElectricKineticBlockEntity {

    private static final float FIELD = 8f;
    private static final float SOURCE_RESISTANCE = 0.5f;
    /**
     * 1e5 ohms to neutral draws a tiny current while still giving each phase a defined DC path.
     */
    private static final float BLEEDER_RESISTANCE = 1e5f; // 100 kOhm to neutral to give a reference
    private static final int POLE_PAIRS = 1;
    /**
     * 2*pi/3, the 120 degree phase spacing.
     */
    private static final double TWO_PI_3 = 2.0943951023931953; // 2*pi/3

    private IRotor rotor;
    private AlternatorCoupling[] phases;
    @SuppressWarnings("unused") private static final boolean DEBUG_LOG = false;
    @SuppressWarnings("unused") private int logTimer = 0;

    public AlternatorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    private IRotor rotor() {
        if (rotor == null) {
            // The rotor's angular velocity follows getSpeed directly; the huge inertia and the
            // ignored tick force mean electrical load never slows it.
            rotor = new IRotor() {
                @Override
                public float getInertia() { return 1e6f; }
                @Override
                public float getAngularVelocity() { return AlternatorBlockEntity.this.getSpeed(); }
                @Override
                public void applyTickForce(float force) { /* no-op */ }
            };
        }
        return rotor;
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        // Three-phase, four-terminal connector: A, B, C phases plus neutral.
        phases = new AlternatorCoupling[3];
        // Four terminals matching AlternatorBlock's TERMINALS order: phases A to C, then neutral.
        builder.setTerminalCount(4);

        FloatingNode n = builder.terminalNode(3);

        // Phase A, B, C on terminals 0, 1, 2 with 120-degree offsets,
        // all referenced to the neutral node.
        for (int i = 0; i < 3; i++) {
            FloatingNode line = builder.terminalNode(i);
            // Phase i is shifted by i * 120 degrees relative to phase A.
            phases[i] = new AlternatorCoupling(line, n, SOURCE_RESISTANCE, rotor(),
                    POLE_PAIRS, FIELD, i * TWO_PI_3);
            builder.add(phases[i]);

            // Bleeder from each phase to the neutral terminal, high enough
            // to draw negligible current.
            builder.connect(BLEEDER_RESISTANCE, line, n);
        }
    }

    @Override
    public void electricalTick() {
        super.electricalTick();
        if (f_58857_ == null || f_58857_.f_46443_) return;
        // Returns before anything runs if the circuit has not been built yet.
        if (phases == null || phases[0] == null) return;
    }
}
