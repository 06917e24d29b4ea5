// Stand-in for org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry: the power-grid mod's data-driven wire entry.
package org.patryk3211.powergrid.electricity.wire.registry;


public class WireItemEntry {
}
