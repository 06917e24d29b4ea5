package com.lorlenia.content.ac;

import com.lorlenia.LorleNia;
import com.lorlenia.electricity.ac.AlternatorCoupling;
import com.lorlenia.electricity.ac.ConstantRotor;
import com.lorlenia.electricity.ac.Rectifier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;
import org.patryk3211.powergrid.electricity.sim.node.FloatingNode;
import org.patryk3211.powergrid.electricity.sim.special.CapacitorWire;

/**
 * Debug AC-to-DC source: a 3-phase alternator whose outputs feed a bridge
 * rectifier charging a smoothed DC load. Observes the rectified DC output with
 * ripple min/max.
 *
 * <p>The DC reading is logged every 20 electrical ticks.
 */
public class AcRectifierTestBlockEntity extends ElectricBlockEntity {

    private static final float TEST_RPM = 120f;
    private static final float FIELD = 10f;
    private static final float SOURCE_RESISTANCE = 0.5f;
    /**
     * 0.02 F across the DC link; with the 50 ohm load the time constant RC is 1 s.
     */
    private static final double SMOOTHING_CAP = 0.02;  // DC-link capacitance
    private static final float DC_LOAD = 50f;          // DC load ohms
    /**
     * 2*pi/3, the 120 degree spacing between the three phases.
     */
    private static final double TWO_PI_3 = 2.0943951023931953;

    private ConstantRotor rotor;
    private ElectricWire dcLoad;
    private int logTimer = 0;
    /**
     * Starting at these extremes means the first sample sets both min and max.
     */
    private double vMin = Double.MAX_VALUE, vMax = -Double.MAX_VALUE;

    public AcRectifierTestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    private ConstantRotor rotor() {
        if (rotor == null) rotor = new ConstantRotor(TEST_RPM);
        return rotor;
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        // Terminal 0 is the shared 3-phase neutral exposed through the visible pin.
        builder.setTerminalCount(1);
        // Only the neutral is reachable from outside; the phase lines and DC rails stay internal
        // to the block.
        FloatingNode neutral = builder.terminalNode(0);

        // Three phase lines, each through a coil to the shared neutral.
        FloatingNode a = builder.addInternalNode();
        FloatingNode b = builder.addInternalNode();
        FloatingNode c = builder.addInternalNode();
        FloatingNode dcPlus = builder.addInternalNode();
        FloatingNode dcMinus = builder.addInternalNode();

        FloatingNode[] lines = {a, b, c};
        for (int i = 0; i < 3; i++) {
            // Phase i is shifted by i * 120 degrees, giving 0, 120 and 240 degrees for A, B and C.
            builder.add(new AlternatorCoupling(lines[i], neutral, SOURCE_RESISTANCE, rotor(),
                    1, FIELD, i * TWO_PI_3));
        }

        // Bridge onto the DC link, smoothed by a cap and loaded by Rload.
        Rectifier.addBridge(builder, lines, dcPlus, dcMinus);
        builder.add(new CapacitorWire(SMOOTHING_CAP, dcPlus, dcMinus));
        // This load wire is kept so electricalTick can read the DC voltage and current across it.
        dcLoad = builder.connect(DC_LOAD, dcPlus, dcMinus);
    }

    @Override
    public void electricalTick() {
        super.electricalTick();
        // Skips client levels and ticks that run before buildCircuit has created the load.
        if (f_58857_ == null || f_58857_.f_46443_ || dcLoad == null) return;
        double v = dcLoad.potentialDifference();
        // Track min and max over the 20-tick window; their difference is the logged ripple.
        if (v < vMin) vMin = v;
        if (v > vMax) vMax = v;
        if (++logTimer >= 20) {
            logTimer = 0;
            LorleNia.LOGGER.info(String.format(
                    "[AC-RECT] DC out = %.1f V (ripple %.1f V, min %.1f / max %.1f), I = %.2f A",
                    v, vMax - vMin, vMin, vMax, dcLoad.current()));
            // Reset so each log line reports ripple only for its own window.
            vMin = Double.MAX_VALUE;
            vMax = -Double.MAX_VALUE;
        }
    }
}
