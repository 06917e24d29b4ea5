// Stand-in for org.patryk3211.powergrid.kinetics.generator.IRotorAssemblyPart: the power-grid mod's rotor assembly part.
package org.patryk3211.powergrid.kinetics.generator;


public interface IRotorAssemblyPart {
}
