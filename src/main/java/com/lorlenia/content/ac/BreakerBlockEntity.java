/*
 * Breaker circuit: three switched low-resistance wires join terminals 0-2 to terminals 3-5. All of
 * them follow one closed flag, which toggle and setClosed change, read and write persist under
 * "Closed", and buildCircuit uses as the poles' starting state.
 */
package com.lorlenia.content.ac;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.SwitchedWire;

public class BreakerBlockEntity extends ElectricBlockEntity {

    private static final float POLE_RESISTANCE = 0.01f;

    /**
     * buildCircuit fills these entries, and they stay null until it runs, which is why setClosed
     * and read skip null poles.
     */
    private final SwitchedWire[] poles = new SwitchedWire[3];
    private boolean closed = false;

    public BreakerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        // Terminal i (0-2) connects through a switched pole to terminal i + 3.
        builder.setTerminalCount(6);
        for (int i = 0; i < 3; i++) {
            // Passing closed makes a circuit built after read or setClosed start in the stored
            // state rather than open.
            poles[i] = builder.connectSwitch(POLE_RESISTANCE, builder.terminalNode(i),
                    builder.terminalNode(i + 3), closed);
        }
    }

    /** Toggle open/closed; returns the new state. */
    public boolean toggle() {
        setClosed(!closed);
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
        for (SwitchedWire pole : poles) {
            if (pole != null)
                pole.setState(closed);
        }
        // This runs even when no pole exists yet; in that case the flag alone carries into the
        // next buildCircuit.
        notifyUpdate();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        super.read(tag, clientPacket);
        // Uses the same key as write. Poles that already exist are synced to the loaded value, and
        // poles built later pick it up through buildCircuit.
        closed = tag.m_128471_("Closed");
        for (SwitchedWire pole : poles) {
            if (pole != null)
                pole.setState(closed);
        }
    }

    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
        tag.m_128379_("Closed", closed);
    }
}
