// Stand-in for the power-grid mod's org.patryk3211.powergrid.electricity.sim.special.IRotor: a rotating mass that electric machines read and push on.
package org.patryk3211.powergrid.electricity.sim.special;

/** A rotor: inertia, speed in rpm, and a per-tick force (torque) applied by the machine. */
public interface IRotor {
    float getInertia();

    /** Angular velocity in rpm. */
    float getAngularVelocity();

    void applyTickForce(float force);

    /** Angular velocity in rad/s, from {@link #getAngularVelocity()} in rpm. */
    default double getAngularVelocityRadians() {
        return getAngularVelocity() * (2 * Math.PI / 60.0);
    }
}
