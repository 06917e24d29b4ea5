// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.LevelAccessor: read/write access to a level.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;

public interface LevelAccessor extends LevelReader {
    /** setBlock with update flags (1 neighbours, 2 clients, 16 no shape updates, 32 no drops, 64 moved) */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** removeBlock */
    boolean m_7471_(BlockPos pos, boolean moving);

    /** destroyBlock */
    boolean m_46961_(BlockPos pos, boolean drop);

    /** getEntitiesOfClass */
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter);

    /** getEntitiesOfClass, all that touch the box */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        // Spectators are kept here, unlike the game, which filters them out with NO_SPECTATORS.
        return m_6443_(type, box, e -> true);
    }

    /** playSound at a block */
    void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    /** scheduleTick for a fluid */
    void m_186469_(BlockPos pos, Fluid fluid, int delay);
}
