package com.lorlenia.content.alternator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;

/**
 * Minimal load: a single finite-resistance winding from + to - (field excitation).
 */
public class ExciterBrushesBlockEntity extends ElectricBlockEntity {

    /** Field winding resistance in ohms. */
    private static final float FIELD_RESISTANCE = 5f;

    private ElectricWire fieldWinding;

    public ExciterBrushesBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Node 0 is the positive terminal and node 1 is the negative terminal, in the same order as
     * the terminal arrays of the block.
     */
    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        builder.setTerminalCount(2);
        fieldWinding = builder.connect(FIELD_RESISTANCE, builder.terminalNode(0), builder.terminalNode(1));
    }

    /** Magnitude of field current (amps); 0 before the circuit is built. */
    public float getFieldCurrent() {
        // fieldWinding is null until buildCircuit runs, so 0 is reported then; the absolute value
        // makes the reading independent of which way the current flows.
        return fieldWinding == null ? 0f : (float) Math.abs(fieldWinding.current());
    }
}
