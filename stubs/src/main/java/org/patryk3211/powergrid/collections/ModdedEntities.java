// Stand-in for org.patryk3211.powergrid.collections.ModdedEntities: the grid mod's entity types (hanging and block wires).
package org.patryk3211.powergrid.collections;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import org.patryk3211.powergrid.PowerGrid;
import org.patryk3211.powergrid.electricity.wire.BlockWireEntity;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;

public class ModdedEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(PowerGrid.MOD_ID, Registries.f_256939_);

    public static final RegistrySupplier<EntityType<HangingWireEntity>> HANGING_WIRE = ENTITY_TYPES.register("hanging_wire",
            () -> EntityType.Builder.<HangingWireEntity>m_20704_(HangingWireEntity::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f).m_20702_(16).m_20717_(20).m_20712_("hanging_wire"));
    public static final RegistrySupplier<EntityType<BlockWireEntity>> BLOCK_WIRE = ENTITY_TYPES.register("block_wire",
            () -> EntityType.Builder.<BlockWireEntity>m_20704_(BlockWireEntity::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f).m_20702_(16).m_20717_(20).m_20712_("block_wire"));

    private ModdedEntities() {
    }

    public static void register() {
        ENTITY_TYPES.register();
    }
}
