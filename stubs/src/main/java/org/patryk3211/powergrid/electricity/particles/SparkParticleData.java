// Stand-in for org.patryk3211.powergrid.electricity.particles.SparkParticleData: the power-grid mod's spark particle data.
package org.patryk3211.powergrid.electricity.particles;


public class SparkParticleData {
}
