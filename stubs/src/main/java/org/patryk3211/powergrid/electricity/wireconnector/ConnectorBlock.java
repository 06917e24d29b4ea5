// Stand-in for org.patryk3211.powergrid.electricity.wireconnector.ConnectorBlock: the grid mod's wire connector, a small post with one terminal at its tip, facing away from the face it is placed on.
package org.patryk3211.powergrid.electricity.wireconnector;

import com.simibubi.create.foundation.block.IBE;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.patryk3211.powergrid.collections.ModdedBlocks;
import org.patryk3211.powergrid.electricity.base.DirectionalElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

public class ConnectorBlock extends DirectionalElectricBlock implements IBE<ConnectorBlockEntity> {
    /** The terminal of a connector standing on the floor (FACING = DOWN). */
    private static final TerminalBoundingBox TERMINAL = new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 6, 6, 6, 10, 10, 10);

    public ConnectorBlock(Properties properties) {
        super(properties);
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
                .forAllStates(state -> new TerminalBoundingBox[]{orient(TERMINAL, state.m_61143_(FACING))})
                .withShapeMapper(state -> orient(new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 5, 0, 5, 11, 10, 11, 0),
                        state.m_61143_(FACING)).getShape())
                .build());
    }

    static TerminalBoundingBox orient(TerminalBoundingBox box, Direction facing) {
        return switch (facing) {
            case DOWN -> box;
            case UP -> box.rotateAroundX(180);
            case NORTH -> box.rotateAroundX(-90);
            case SOUTH -> box.rotateAroundX(90);
            case EAST -> box.rotateAroundX(90).rotateAroundY(-90);
            case WEST -> box.rotateAroundX(90).rotateAroundY(90);
        };
    }

    @Override
    public Class<ConnectorBlockEntity> getBlockEntityClass() {
        return ConnectorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ConnectorBlockEntity> getBlockEntityType() {
        return ModdedBlocks.WIRE_CONNECTOR_ENTITY.get();
    }
}
