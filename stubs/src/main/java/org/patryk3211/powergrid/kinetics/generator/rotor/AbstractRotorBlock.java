// Stand-in for org.patryk3211.powergrid.kinetics.generator.rotor.AbstractRotorBlock: the power-grid mod's rotor block helpers.
package org.patryk3211.powergrid.kinetics.generator.rotor;


public abstract class AbstractRotorBlock {
}
