// Stand-in for Mojang's com.mojang.math.Axis: a rotation axis that makes JOML quaternions from angles.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** Negative X. */
    Axis f_252495_ = rad -> new Quaternionf().rotationX(-rad);
    /** Positive X. */
    Axis f_252529_ = rad -> new Quaternionf().rotationX(rad);
    /** Positive Y. */
    Axis f_252436_ = rad -> new Quaternionf().rotationY(rad);
    /** Positive Z. */
    Axis f_252403_ = rad -> new Quaternionf().rotationZ(rad);

    /** The rotation by the given angle in radians. */
    Quaternionf rotation(float radians);

    /** The rotation by the given angle in degrees. */
    default Quaternionf m_252977_(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
