// Stand-in for org.patryk3211.powergrid.electricity.wire.BlockWireEndpoint: a wire end on a block terminal (position and terminal index); its node is the block's terminal node.
package org.patryk3211.powergrid.electricity.wire;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.ElectricBehaviour;
import org.patryk3211.powergrid.electricity.base.IElectric;
import org.patryk3211.powergrid.electricity.base.ITerminalPlacement;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.Objects;

public class BlockWireEndpoint implements IWireEndpoint {
    private BlockPos pos;
    private int terminal;

    public BlockWireEndpoint() {
        this(new BlockPos(0, 0, 0), 0);
    }

    public BlockWireEndpoint(BlockPos pos, int terminal) {
        this.pos = pos;
        this.terminal = terminal;
    }

    public BlockPos getPos() {
        return pos;
    }

    @Override
    public WireEndpointType getType() {
        return WireEndpointType.BLOCK;
    }

    @Nullable
    public ElectricBehaviour getBehaviour(Level level) {
        return level == null ? null : BlockEntityBehaviour.get(level, pos, ElectricBehaviour.TYPE);
    }

    @Override
    @Nullable
    public IElectricNode getNode(Level level) {
        ElectricBehaviour behaviour = getBehaviour(level);
        return behaviour == null ? null : behaviour.getTerminal(terminal);
    }

    /** Whether the block still has this terminal. */
    public boolean isValid(Level level) {
        return level != null && placement(level) != null;
    }

    @Nullable
    private ITerminalPlacement placement(Level level) {
        IElectric electric = IElectric.getAt(level, pos);
        if (electric == null)
            return null;
        BlockState state = level.m_8055_(pos);
        return electric.terminal(state, terminal);
    }

    @Override
    @Nullable
    public Vec3 getExactPosition(Level level) {
        ITerminalPlacement placement = level == null ? null : placement(level);
        if (placement == null)
            return null;
        Vec3 o = placement.getOrigin();
        return new Vec3(pos.m_123341_() + o.f_82479_, pos.m_123342_() + o.f_82480_, pos.m_123343_() + o.f_82481_);
    }

    @Override
    public boolean accepts(BaseWireEntity wire) {
        return true;
    }

    @Override
    public void attach(BaseWireEntity wire) {
        ElectricBehaviour behaviour = getBehaviour(wire.m_9236_());
        if (behaviour != null)
            behaviour.addConnection(terminal, wire);
    }

    @Override
    public void detach(BaseWireEntity wire) {
        ElectricBehaviour behaviour = getBehaviour(wire.m_9236_());
        if (behaviour != null)
            behaviour.removeConnection(terminal, wire);
    }

    @Override
    public void write(CompoundTag tag) {
        tag.m_128405_("X", pos.m_123341_());
        tag.m_128405_("Y", pos.m_123342_());
        tag.m_128405_("Z", pos.m_123343_());
        tag.m_128405_("Terminal", terminal);
    }

    @Override
    public void read(CompoundTag tag) {
        pos = new BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z"));
        terminal = tag.m_128451_("Terminal");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockWireEndpoint other && other.pos.equals(pos) && other.terminal == terminal;
    }

    @Override
    public int hashCode() {
        return Objects.hash(pos, terminal);
    }

    @Override
    public String toString() {
        return "BlockWireEndpoint[" + pos + " #" + terminal + "]";
    }
}
