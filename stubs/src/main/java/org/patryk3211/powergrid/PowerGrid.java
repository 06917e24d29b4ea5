// Stand-in for org.patryk3211.powergrid.PowerGrid: the power-grid mod's main class: bootstraps the stood-in mod (blocks, items, entities, wire entries, network tick).
package org.patryk3211.powergrid;


public class PowerGrid {
}
