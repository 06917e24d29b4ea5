// Stand-in for org.patryk3211.powergrid.electricity.base.ProxyElectricBehaviour: an electric behaviour with no circuit of its own whose terminals are those of the electric behaviour at another position.
package org.patryk3211.powergrid.electricity.base;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.sim.node.FloatingNode;
import org.patryk3211.powergrid.electricity.wire.BaseWireEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public class ProxyElectricBehaviour extends ElectricBehaviour {
    private final Supplier<BlockPos> target;

    public <T extends SmartBlockEntity & IElectricEntity> ProxyElectricBehaviour(T blockEntity, Supplier<BlockPos> target) {
        super(blockEntity);
        this.target = target;
    }

    /** The behaviour this one forwards to, or null when the target is missing. */
    @Nullable
    public ElectricBehaviour getTarget() {
        Level level = level();
        BlockPos pos = target.get();
        if (level == null || pos == null || pos.equals(blockEntity.m_58899_()))
            return null;
        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof SmartBlockEntity smart))
            return null;
        ElectricBehaviour behaviour = smart.getBehaviour(TYPE);
        return behaviour == this || behaviour instanceof ProxyElectricBehaviour ? null : behaviour;
    }

    @Override
    public void buildCircuit() {
        // No circuit of its own.
    }

    @Override
    public void rebuildCircuit(boolean reconnectWires) {
        ElectricBehaviour t = getTarget();
        if (t != null)
            t.rebuildCircuit(reconnectWires);
    }

    @Override
    @Nullable
    public FloatingNode getTerminal(int index) {
        ElectricBehaviour t = getTarget();
        return t == null ? null : t.getTerminal(index);
    }

    @Override
    public int getTerminalCount() {
        ElectricBehaviour t = getTarget();
        return t == null ? 0 : t.getTerminalCount();
    }

    @Override
    public Map<Integer, Set<BaseWireEntity>> getConnections() {
        ElectricBehaviour t = getTarget();
        return t == null ? new HashMap<>() : t.getConnections();
    }

    @Override
    public void addConnection(int terminal, BaseWireEntity wire) {
        super.addConnection(terminal, wire);
        ElectricBehaviour t = getTarget();
        if (t != null)
            t.addConnection(terminal, wire);
    }

    @Override
    public void removeConnection(int terminal, BaseWireEntity wire) {
        super.removeConnection(terminal, wire);
        ElectricBehaviour t = getTarget();
        if (t != null)
            t.removeConnection(terminal, wire);
    }

    @Override
    public void destroy() {
        // The wires attached through this proxy fall off; the target's circuit stays.
        if (isServer())
            breakConnections();
    }

    @Override
    public void unload() {
    }
}
