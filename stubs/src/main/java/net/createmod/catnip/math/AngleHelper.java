// Stand-in for catnip's net.createmod.catnip.math.AngleHelper: angles of directions about the Y axis.
package net.createmod.catnip.math;

import net.minecraft.core.Direction;

public final class AngleHelper {
    private AngleHelper() {}

    /**
     * Degrees about Y that turn the south face onto {@code facing}, in the rotation sense used by
     * {@link VecHelper#rotate}: SOUTH 0, EAST 90, NORTH 180, WEST 270; vertical faces give 0.
     */
    public static float horizontalAngle(Direction facing) {
        if (facing == null) return 0;
        switch (facing) {
            case EAST: return 90;
            case NORTH: return 180;
            case WEST: return 270;
            default: return 0;
        }
    }
}
