// Stand-in for org.patryk3211.powergrid.electricity.base.ITerminalPlacement: where on a block a terminal sits (block-local units).
package org.patryk3211.powergrid.electricity.base;

import net.minecraft.world.phys.Vec3;

public interface ITerminalPlacement {
    /** The point a wire attaches to, in block-local units (0..1 inside the cell). */
    Vec3 getOrigin();

    /** Whether a block-local point hits this terminal. */
    boolean contains(Vec3 local);
}
