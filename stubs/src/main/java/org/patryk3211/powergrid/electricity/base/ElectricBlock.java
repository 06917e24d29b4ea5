// Stand-in for org.patryk3211.powergrid.electricity.base.ElectricBlock: a block whose terminals (and shape) come from a BlockStateTerminalCollection; wrenchable.
package org.patryk3211.powergrid.electricity.base;

import com.simibubi.create.foundation.block.IBE;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

public abstract class ElectricBlock extends Block implements IElectric, com.simibubi.create.content.equipment.wrench.IWrenchable {
    @Nullable
    private BlockStateTerminalCollection terminals;

    public ElectricBlock(Properties properties) {
        super(properties);
    }

    protected void setTerminalCollection(BlockStateTerminalCollection terminals) {
        this.terminals = terminals;
    }

    @Override
    public int terminalCount() {
        return terminals == null ? 0 : terminals.count();
    }

    @Override
    @Nullable
    public ITerminalPlacement terminal(BlockState state, int index) {
        return terminals == null ? null : terminals.get(state, index);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (terminals != null && terminals.hasShapes())
            return terminals.getShape(state);
        return super.m_5940_(state, level, pos, context);
    }

    /** When the block goes, its (smart) block entity is destroyed first, so attached wires fall off. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (this instanceof IBE<?>)
            IBE.onRemove(state, level, pos, newState);
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    // ---- wrench (Create's IWrenchable hooks) ----

    /** The state after a wrench click on {@code targetedFace}: FACING-like properties turn about that face's axis. */
    public BlockState getRotatedBlockState(BlockState originalState, Direction targetedFace) {
        // Unchanged in this stub; Create's IWrenchable default turns facing and axis properties
        // here.
        return originalState;
    }

    /**
     * Unlike Create's IWrenchable default, this makes no canSurvive check, plays no sound and
     * passes on an unchanged state.
     */
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        Level level = context.m_43725_();
        BlockState rotated = getRotatedBlockState(state, context.m_43719_());
        if (rotated == state)
            return InteractionResult.PASS;
        if (!level.f_46443_)
            level.m_7731_(context.m_8083_(), rotated, 3);
        return InteractionResult.SUCCESS;
    }

    public InteractionResult onSneakWrenched(BlockState state, UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();
        if (!level.f_46443_) {
            if (player != null && !player.m_7500_())
                player.m_150109_().m_150079_(new ItemStack(this));
            level.m_46961_(pos, false);
        }
        return InteractionResult.SUCCESS;
    }
}
