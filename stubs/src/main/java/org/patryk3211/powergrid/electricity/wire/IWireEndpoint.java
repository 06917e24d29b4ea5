// Stand-in for org.patryk3211.powergrid.electricity.wire.IWireEndpoint: one end of a wire (a block terminal or a free junction).
package org.patryk3211.powergrid.electricity.wire;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;

public interface IWireEndpoint {
    WireEndpointType getType();

    /** The electric node this end connects to (server), or null when there is none (yet). */
    @Nullable
    IElectricNode getNode(Level level);

    /** The world position the wire attaches at, or null when unknown. */
    @Nullable
    Vec3 getExactPosition(Level level);

    /** Whether a wire entity of this class may end here. */
    boolean accepts(BaseWireEntity wire);

    /** Records a wire ending here. */
    void attach(BaseWireEntity wire);

    /** Forgets a wire ending here. */
    void detach(BaseWireEntity wire);

    void write(CompoundTag tag);

    void read(CompoundTag tag);
}
