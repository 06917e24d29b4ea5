// Stand-in for org.patryk3211.powergrid.collections.ModdedBlocks: the power-grid mod's block registry holder.
package org.patryk3211.powergrid.collections;


public class ModdedBlocks {
}
