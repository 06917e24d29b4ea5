/*
 * Builds the rectifier's circuit whenever the framework calls buildCircuit. It fetches five
 * terminal nodes, lets Rectifier.addBridge join the three AC nodes to the DC pair, and then places
 * a capacitor and a resistor in parallel across that pair.
 */
package com.lorlenia.content.ac;

import com.lorlenia.electricity.ac.Rectifier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.node.FloatingNode;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;
import org.patryk3211.powergrid.electricity.sim.special.CapacitorWire;

/**
 * Three-phase bridge rectifier with a 20 mF smoothing capacitor and a 100 kΩ bleeder across the DC output.
 */
public class RectifierBlockEntity extends ElectricBlockEntity {

    private static final double SMOOTHING_CAP = 20e-3;
    /**
     * With no external load, the capacitor discharges only through this resistor: RC = 0.02 ×
     * 100000 = 2000 seconds, in the units the class comment gives.
     */
    private static final float BLEEDER_RESISTANCE = 100_000f;

    public RectifierBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        builder.setTerminalCount(5);

        FloatingNode a = builder.terminalNode(0);
        FloatingNode b = builder.terminalNode(1);
        FloatingNode c = builder.terminalNode(2);
        FloatingNode dcPlus = builder.terminalNode(3);
        FloatingNode dcMinus = builder.terminalNode(4);

        // The AC nodes go in as a, b, c, which matches terminal indices 0 to 2 and the order of
        // the block's three connector boxes.
        Rectifier.addBridge(builder, new IElectricNode[]{a, b, c}, dcPlus, dcMinus);

        // Smoothing capacitor across the DC output.
        builder.add(new CapacitorWire(SMOOTHING_CAP, dcPlus, dcMinus));

        // Bleeder resistor across the DC output.
        builder.connect(BLEEDER_RESISTANCE, dcPlus, dcMinus);
    }
}
