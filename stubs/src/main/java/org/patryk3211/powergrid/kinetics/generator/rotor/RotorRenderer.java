// Stand-in for org.patryk3211.powergrid.kinetics.generator.rotor.RotorRenderer: the power-grid mod's rotor renderer helpers.
package org.patryk3211.powergrid.kinetics.generator.rotor;


public class RotorRenderer {
}
