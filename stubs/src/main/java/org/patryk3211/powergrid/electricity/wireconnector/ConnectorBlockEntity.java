// Stand-in for org.patryk3211.powergrid.electricity.wireconnector.ConnectorBlockEntity: the wire connector's block entity, one terminal node wires meet at (electricalTick/read/write come from ElectricBlockEntity; the project's mixin adds its own).
package org.patryk3211.powergrid.electricity.wireconnector;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;

public class ConnectorBlockEntity extends ElectricBlockEntity {
    public ConnectorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        builder.setTerminalCount(1);
    }
}
