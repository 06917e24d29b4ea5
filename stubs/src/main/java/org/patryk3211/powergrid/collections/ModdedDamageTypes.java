// Stand-in for org.patryk3211.powergrid.collections.ModdedDamageTypes: the grid mod's damage types (data-driven, data/powergrid/damage_type/*.json) and damage sources of them.
package org.patryk3211.powergrid.collections;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;
import org.patryk3211.powergrid.PowerGrid;

public class ModdedDamageTypes {
    public static final Entry ELECTROCUTION = new Entry("electrocution");
    public static final Entry ZAP = new Entry("zap");

    private ModdedDamageTypes() {
    }

    public static class Entry {
        public final ResourceKey<DamageType> key;

        Entry(String name) {
            this.key = ResourceKey.m_135785_(Registries.f_268580_, PowerGrid.asResource(name));
        }

        /** A damage source of this type from the level's damage type registry. */
        public DamageSource simpleDamageSource(Level level) {
            return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(key));
        }
    }
}
