// Stand-in for org.patryk3211.powergrid.collections.ModdedItems: the power-grid mod's item registry holder.
package org.patryk3211.powergrid.collections;


public class ModdedItems {
}
