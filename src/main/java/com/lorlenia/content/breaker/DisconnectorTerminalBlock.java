package com.lorlenia.content.breaker;

import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/**
 * Terminal block of a disconnector. It sits above a {@link DisconnectorHalfBlock}, exposes a single terminal
 * (the tier's cap box, rotated to {@link #FACING}) and has no collision. Breaking it also breaks the half below.
 */
public class DisconnectorTerminalBlock extends ElectricBlock implements IBE<DisconnectorTerminalBlockEntity>, AnyWireDevice {

    /** Horizontal facing; the mount lies one block down, offset toward this direction. */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /** Selects the terminal slot and which half item this block clones to. */
    public static final BooleanProperty SLOTTED = BooleanProperty.m_61465_("slotted");
    /** Tier, shared with {@link DisconnectorMountBlock}. */
    public static final EnumProperty<DisconnectorTier> TIER = DisconnectorMountBlock.TIER;

    public DisconnectorTerminalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // FACING starts north, SLOTTED false and TIER at KV400; placement code is expected to set
        // real values.
        m_49959_(m_49966_()
            .m_61124_(FACING, Direction.NORTH)
            .m_61124_(SLOTTED, false)
            .m_61124_(TIER, DisconnectorTier.KV400));

        // The same box serves as both terminal and outline, so the clickable terminal always
        // matches the visible cap.
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
            .forAllStates(state -> {
                // Only one of the two slots is filled; SLOTTED picks which.
                final var out = new TerminalBoundingBox[DisconnectorGeometry.TERMINAL_COUNT];
                // The array always has two entries; the unused one stays null, so terminal index 0
                // or 1 follows SLOTTED and flipping SLOTTED moves the terminal to the other index.
                out[state.m_61143_(SLOTTED) ? 1 : 0] = box(state);
                return out;
            })
            .withShapeMapper(state -> box(state).getShape())
            .build());
    }

    /** The tier's cap box rotated to the facing, one block lower. Used for both the terminal and the shape. */
    private static TerminalBoundingBox box(BlockState state) {
        // The cap box is placed relative to the half block below, so it is moved down one block to
        // sit in this block's space.
        return DisconnectorGeometry.cap(state.m_61143_(TIER), state.m_61143_(FACING))
            .offset(0, -1, 0); // shifted one block down
    }

    /** The mount position for a terminal at {@code mastPos}: one block down, then one block toward the facing. */
    public static BlockPos mountPos(BlockPos mastPos, BlockState mastState) {
        // Example: a mast at (10, 65, 4) facing east gives a mount at (11, 64, 4).
        return mastPos.m_7495_().m_121945_(mastState.m_61143_(FACING));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(FACING, SLOTTED, TIER);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The outline uses the terminal box, so this block can be targeted only on its cap.
        return box(state).getShape();
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // An empty collision shape lets entities pass through; only the outline is used for
        // aiming.
        return Shapes.m_83040_(); // no collision
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Take the half block below with it; it drops unless the player is in creative.
        if (level.m_8055_(pos.m_7495_()).m_60734_() instanceof DisconnectorHalfBlock) {
            // This runs before super, so the half is removed while this block is still in place;
            // it drops only for a non-creative player.
            level.m_46961_(pos.m_7495_(), !player.m_7500_());
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        // Pick-block gives the half item of the same tier and slot variant, because the terminal
        // has no item of its own.
        return new ItemStack(PPGContent.disconnectorHalf(state.m_61143_(TIER), state.m_61143_(SLOTTED)));
    }

    @Override
    public Class<DisconnectorTerminalBlockEntity> getBlockEntityClass() {
        return DisconnectorTerminalBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends DisconnectorTerminalBlockEntity> getBlockEntityType() {
        return PPGContent.HV_DISCONNECTOR_TERMINAL.get();
    }
}
