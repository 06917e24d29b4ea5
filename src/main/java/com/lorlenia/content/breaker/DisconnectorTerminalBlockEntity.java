package com.lorlenia.content.breaker;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.ElectricBehaviour;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.base.ProxyElectricBehaviour;

/**
 * Block entity of a disconnector terminal. It owns no circuit of its own; its electric behaviour is a
 * {@link ProxyElectricBehaviour} pointing at {@link DisconnectorTerminalBlock#mountPos}.
 */
public class DisconnectorTerminalBlockEntity extends ElectricBlockEntity {

    public DisconnectorTerminalBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public ElectricBehaviour specifyElectricBehaviour() {
        // Delegate to the block at the mount position.
        return new ProxyElectricBehaviour(this, this::mountPos);
    }

    /** Position of the mount, or {@code null} if the current state has no {@code FACING} property. */
    private BlockPos mountPos() {
        // The state is read on every lookup, so the proxy follows facing changes without caching
        // anything.
        final BlockState state = m_58900_();
        // A null position is returned instead of throwing when the state lacks FACING, such as
        // after a block swap.
        return state.m_61138_(DisconnectorTerminalBlock.FACING)
            ? DisconnectorTerminalBlock.mountPos(f_58858_, state)
            : null;
    }

    /**
     * This is left empty on purpose: every terminal connection resolves through the proxy to the
     * mount's circuit.
     */
    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        // No nodes of our own — only the proxy.
    }
}
