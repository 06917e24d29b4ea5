// Stand-in for org.patryk3211.powergrid.kinetics.generator.rotor.RotorBehaviour: the power-grid mod's rotor behaviour (inertia, angle, angular velocity).
package org.patryk3211.powergrid.kinetics.generator.rotor;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

public class RotorBehaviour extends BlockEntityBehaviour {
}
