// Stand-in for org.patryk3211.powergrid.electricity.base.ThermalBehaviour: the explosion of an overheated component.
package org.patryk3211.powergrid.electricity.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.patryk3211.powergrid.collections.ModdedDamageTypes;
import org.patryk3211.powergrid.electricity.particles.SparkParticleData;

public class ThermalBehaviour {
    /**
     * The component blows up: the block is destroyed (no drops), living things within
     * {@code 2 × power} blocks are hurt, with sparks and the explosion sound.
     */
    public static void explode(Level level, BlockPos pos, BlockState state, float power) {
        if (level == null || level.f_46443_)
            return;
        double x = pos.m_123341_() + 0.5, y = pos.m_123342_() + 0.5, z = pos.m_123343_() + 0.5;
        level.m_46961_(pos, false);
        double radius = Math.max(1, power * 2);
        AABB area = new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
        for (LivingEntity entity : level.m_6443_(LivingEntity.class, area, e -> true)) {
            double distance = Math.sqrt(entity.m_20275_(x, y, z));
            float damage = (float) (power * 4 * (1 - distance / radius));
            if (damage > 0)
                entity.m_6469_(ModdedDamageTypes.ELECTROCUTION.simpleDamageSource(level), damage);
        }
        level.m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.BLOCKS, 4f, 1f);
        SparkParticleData.explodeParticles(level, x, y, z, Direction.UP, (int) (10 * power));
    }
}
