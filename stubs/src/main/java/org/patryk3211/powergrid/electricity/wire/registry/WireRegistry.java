// Stand-in for org.patryk3211.powergrid.electricity.wire.registry.WireRegistry: the power-grid mod's data-driven wire registry.
package org.patryk3211.powergrid.electricity.wire.registry;


public class WireRegistry {
}
