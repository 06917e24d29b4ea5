// Stand-in for org.patryk3211.powergrid.collections.ModdedSoundEvents: the power-grid mod's sound events.
package org.patryk3211.powergrid.collections;


public class ModdedSoundEvents {
}
