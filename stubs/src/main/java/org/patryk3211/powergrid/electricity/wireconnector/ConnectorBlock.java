// Stand-in for org.patryk3211.powergrid.electricity.wireconnector.ConnectorBlock: the power-grid mod's wire connector block.
package org.patryk3211.powergrid.electricity.wireconnector;

import org.patryk3211.powergrid.electricity.base.DirectionalElectricBlock;

public class ConnectorBlock extends DirectionalElectricBlock {
}
