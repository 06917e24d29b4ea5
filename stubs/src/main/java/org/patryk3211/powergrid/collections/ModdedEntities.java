// Stand-in for org.patryk3211.powergrid.collections.ModdedEntities: the power-grid mod's entity type registry holder.
package org.patryk3211.powergrid.collections;


public class ModdedEntities {
}
