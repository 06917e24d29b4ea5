// Stand-in for org.patryk3211.powergrid.electricity.wireconnector.ConnectorBlockEntity: the power-grid mod's wire connector block entity.
package org.patryk3211.powergrid.electricity.wireconnector;

import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;

public class ConnectorBlockEntity extends ElectricBlockEntity {
}
