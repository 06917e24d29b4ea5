// Stand-in for org.patryk3211.powergrid.collections.ModdedDamageTypes: the power-grid mod's damage type keys.
package org.patryk3211.powergrid.collections;


public class ModdedDamageTypes {
}
