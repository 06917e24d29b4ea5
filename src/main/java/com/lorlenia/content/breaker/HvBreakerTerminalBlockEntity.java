package com.lorlenia.content.breaker;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.ElectricBehaviour;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.base.ProxyElectricBehaviour;

/** Ties its electric behaviour to the host breaker so both sides form one circuit. */
public class HvBreakerTerminalBlockEntity extends ElectricBlockEntity {
    public HvBreakerTerminalBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public ElectricBehaviour specifyElectricBehaviour() {
        // Resolves the breaker position from the current state on each call.
        return new ProxyElectricBehaviour(this, this::breakerPos);
    }

    private BlockPos breakerPos() {
        BlockState state = m_58900_();
        // Gives null for a state without SIDE, so the proxy has no target.
        return state.m_61138_(HvBreakerTerminalBlock.SIDE)
            ? HvBreakerTerminalBlock.breakerPos(f_58858_, state) : null;
    }

    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        // Nothing of its own; the circuit is built by the breaker this terminal proxies to.
    }
}
