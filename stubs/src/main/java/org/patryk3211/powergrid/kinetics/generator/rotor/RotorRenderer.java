// Stand-in for org.patryk3211.powergrid.kinetics.generator.rotor.RotorRenderer: the rotor's drawn angle, interpolated between ticks.
package org.patryk3211.powergrid.kinetics.generator.rotor;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

public class RotorRenderer {
    private RotorRenderer() {
    }

    /** The rotor angle (radians) of a block entity's rotor behaviour at {@code partialTicks}; 0 without one. */
    public static float getRotorAngle(SmartBlockEntity be, float partialTicks) {
        RotorBehaviour rotor = be.getBehaviour(RotorBehaviour.TYPE);
        return rotor == null ? 0 : rotor.getAngle(partialTicks);
    }
}
