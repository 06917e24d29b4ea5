package com.lorlenia.content.alternator;

import com.lorlenia.registry.PPGContent;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.patryk3211.powergrid.kinetics.generator.IRotorAssemblyPart;
import org.patryk3211.powergrid.kinetics.generator.rotor.RotorBehaviour;

/**
 * Rotor assembly part that couples a rotor to an ordinary shaft network through
 * a slipping clutch.
 *
 * <p>The grip is set by redstone: no signal clamps it solid, a full signal
 * releases it. Using the block toggles whether the shaft drives the rotor or the
 * rotor drives the shaft.
 */
public class AlternatorClutchBlock extends DirectionalKineticBlock implements IBE<AlternatorClutchBlockEntity>, IRotorAssemblyPart {
    /** Redstone level received; a higher signal loosens the grip. */
    public static final IntegerProperty POWER = IntegerProperty.m_61631_("power", 0, 15);

    /**
     * Rotor inertia this part adds to the assembly; read by the block entity when it builds its
     * RotorBehaviour.
     */
    public static final float INERTIA = 4f;

    /**
     * Plate housing at the front (z = 0 .. 10) with a shaft stub behind it
     * (z = 10 .. 16).
     */
    public static final VoxelShaper SHAPER = VoxelShaper.forDirectional(
            Shapes.m_83110_(
                    m_49796_(0, 0, 0, 16, 16, 10),
                    m_49796_(4, 4, 10, 12, 12, 16)), Direction.NORTH)
            .withVerticalShapes(Shapes.m_83110_(
                    m_49796_(0, 6, 0, 16, 16, 16),
                    m_49796_(4, 0, 4, 12, 6, 12)));

    /**
     * The default state starts at POWER 0, i.e. full grip, until placement or a neighbour update
     * reads the real signal.
     */
    public AlternatorClutchBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(POWER, 0));
    }

    /**
     * Super's properties (FACING) are kept; POWER is added on top, so every FACING/POWER pair is a
     * valid state.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(POWER);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPER.get(state.m_61143_(FACING));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // A null from super means placement is refused, and it is passed on unchanged.
        var initial = super.m_5573_(context);
        if (initial == null)
            return null;
        // Face the opposite way to the default placement direction.
        return initial.m_61124_(FACING, initial.m_61143_(FACING).m_122424_())
                // Start with the redstone level already present at the position.
                .m_61124_(POWER, context.m_43725_().m_277086_(context.m_8083_()));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client only reports success so the hand swings; the mode is toggled once, on the
        // server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        return onBlockEntityUse(level, pos, be -> {
            be.toggleMode();
            player.m_5661_(be.modeMessage(), true);
            return InteractionResult.SUCCESS;
        });
    }

    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        // After a successful wrench the rotor assembly is checked again.
        var result = super.onWrenched(state, context);
        // A wrench that did nothing skips the rotor check.
        if (!result.m_19077_())
            return result;

        var rotor = BlockEntityBehaviour.get(context.m_43725_(), context.m_8083_(), RotorBehaviour.TYPE);
        if (rotor != null)
            rotor.checkConnectivity(null);
        return result;
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block sourceBlock, BlockPos sourcePos, boolean isMoving) {
        // Only the server tracks POWER and grip; clients get the new state through the block
        // update.
        if (level.f_46443_)
            return;

        // Analog: the grip follows the redstone level, not just on/off.
        int signal = level.m_277086_(pos);
        // The state is written only on a change. Flag 18 sends it to clients without triggering
        // neighbour shape updates, so this does not re-enter itself.
        if (state.m_61143_(POWER) != signal)
            level.m_7731_(pos, state.m_61124_(POWER, signal), 18);

        // Grip is updated on every neighbour change, even when POWER was already equal, so the
        // block entity cannot lag behind the state.
        withBlockEntityDo(level, pos, be -> be.updateGrip(signal));
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.m_61143_(FACING).m_122434_();
    }

    /**
     * The kinetic shaft exits only through the facing side.
     */
    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        return state.m_61143_(FACING) == face;
    }

    /**
     * Rotor parts join only on the side opposite the facing, away from the kinetic shaft.
     */
    @Override
    public boolean canConnect(BlockState state, Direction dir) {
        return state.m_61143_(FACING) == dir.m_122424_();
    }

    @Override
    public float getInertia() {
        return INERTIA;
    }

    @Override
    public Class<AlternatorClutchBlockEntity> getBlockEntityClass() {
        return AlternatorClutchBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends AlternatorClutchBlockEntity> getBlockEntityType() {
        return PPGContent.AC_CLUTCH.get();
    }
}
