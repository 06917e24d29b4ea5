// Stand-in for org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection: the power-grid mod's per-block-state terminal table.
package org.patryk3211.powergrid.electricity.base.terminals;


public class BlockStateTerminalCollection {
}
