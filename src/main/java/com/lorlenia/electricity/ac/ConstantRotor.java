package com.lorlenia.electricity.ac;

import org.patryk3211.powergrid.electricity.sim.special.IRotor;

/**
 * Open-loop {@link IRotor}: a settable rpm, no mechanics. {@link #applyTickForce}
 * is a no-op and {@link #getAngularVelocity} returns the manual setting.
 */
public class ConstantRotor implements IRotor {
    private float rpm;

    public ConstantRotor(float rpm) {
        this.rpm = rpm;
    }

    public void setRpm(float rpm) {
        this.rpm = rpm;
    }

    /**
     * A large inertia so that anything reading it treats this rotor as unaffected by load.
     */
    @Override
    public float getInertia() {
        // Effectively infinite.
        return 1e6f;
    }

    /**
     * Load torque is discarded, so the speed stays at the set value.
     */
    @Override
    public void applyTickForce(float tickForce) {
    }

    @Override
    public float getAngularVelocity() {
        // Returns the stored rpm unconverted, so getAngularVelocityRadians derives from rpm.
        return rpm;
    }
}
