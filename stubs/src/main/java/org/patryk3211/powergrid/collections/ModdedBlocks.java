// Stand-in for org.patryk3211.powergrid.collections.ModdedBlocks: the grid mod's blocks (the wire connector) and their block entity types.
package org.patryk3211.powergrid.collections;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import org.patryk3211.powergrid.PowerGrid;
import org.patryk3211.powergrid.electricity.wireconnector.ConnectorBlock;
import org.patryk3211.powergrid.electricity.wireconnector.ConnectorBlockEntity;

import java.util.Set;

public class ModdedBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(PowerGrid.MOD_ID, Registries.f_256747_);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(PowerGrid.MOD_ID, Registries.f_256922_);

    public static final RegistrySupplier<ConnectorBlock> WIRE_CONNECTOR =
            BLOCKS.register("wire_connector", () -> new ConnectorBlock(BlockBehaviour.Properties.m_284310_()));

    public static final RegistrySupplier<BlockEntityType<ConnectorBlockEntity>> WIRE_CONNECTOR_ENTITY =
            BLOCK_ENTITIES.register("wire_connector", () -> new BlockEntityType<>(
                    (pos, state) -> new ConnectorBlockEntity(ModdedBlocks.WIRE_CONNECTOR_ENTITY.get(), pos, state),
                    Set.of(WIRE_CONNECTOR.get()), null));

    private ModdedBlocks() {
    }

    public static void register() {
        BLOCKS.register();
        BLOCK_ENTITIES.register();
    }
}
