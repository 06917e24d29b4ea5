/*
 * Side terminal block whose SIDE state selects which breaker terminal it hosts and where the
 * breaker sits. Terminal boxes and the outline are both taken from the breaker's size in the axis
 * of SIDE and shifted from the breaker's position into this block's space. breakerPos maps back
 * from a terminal to its breaker, both when a player breaks the terminal and for the proxy block
 * entity. Collision is empty and pick-block yields the breaker item.
 */
package com.lorlenia.content.breaker;

import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import java.util.function.Supplier;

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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/**
 * A side terminal of an HV breaker. It sits one block above the breaker, toward its SIDE, and
 * hosts the breaker terminal on that side; its electric behaviour is proxied to the breaker
 * through {@link ProxyElectricBehaviour}. Breaking it breaks the breaker too.
 */
public class HvBreakerTerminalBlock extends ElectricBlock
    implements IBE<HvBreakerTerminalBlockEntity>, AnyWireDevice {
    /**
     * The breaker lies one block down and one step opposite SIDE from this block.
     */
    public static final DirectionProperty SIDE = BlockStateProperties.f_61374_;

    private final HvBreakerSize size;
    /**
     * Resolved only when a clone stack is requested.
     */
    private final Supplier<? extends Block> breaker;

    public HvBreakerTerminalBlock(BlockBehaviour.Properties properties, HvBreakerSize size, Supplier<? extends Block> breaker) {
        super(properties);
        this.size = size;
        this.breaker = breaker;
        // Default SIDE is SOUTH, so a bare state hosts the terminal on the breaker's south face.
        m_49959_(m_49966_().m_61124_(SIDE, Direction.SOUTH));

        setTerminalCollection(BlockStateTerminalCollection.builder(this)
            .forAllStates(state -> {
                Direction side = state.m_61143_(SIDE);
                // Picks the terminal whose centre lies toward SIDE; it falls back to 0 if none
                // matches.
                int hosted = size.terminalIndexOnSide(side);
                // Only the hosted slot is filled; the other index stays null. Example: SIDE SOUTH
                // gives an offset of (0, -1, -1).
                TerminalBoundingBox[] out = new TerminalBoundingBox[HvBreakerSize.TERMINAL_COUNT];
                // The breaker sits one block down and one block back; shift its box into this
                // block's local space.
                out[hosted] = size.terminalBox(side.m_122434_(), hosted).offset(
                    -side.m_122429_(), -1, -side.m_122431_());
                return out;
            })
            .withShapeMapper(this::localShape)
            .build());
    }

    /**
     * Returns the whole breaker outline, not just the terminal, shifted like the terminal box, so
     * it reaches outside this block.
     */
    private VoxelShape localShape(BlockState state) {
        Direction side = state.m_61143_(SIDE);
        return size.shape(side.m_122434_())
            .m_83216_(-side.m_122429_(), -1, -side.m_122431_());
    }

    /** The breaker this terminal belongs to, given its own state. */
    public static BlockPos breakerPos(BlockPos pos, BlockState state) {
        // Example: a terminal at (10, 65, 20) with SIDE NORTH gives (10, 64, 20) below, then one
        // step south, (10, 64, 21).
        return pos.m_7495_().m_121945_(state.m_61143_(SIDE).m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(SIDE);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos,
            CollisionContext ctx) {
        return localShape(state);
    }

    /**
     * With empty collision, entities pass through while the outline from localShape still allows
     * aiming and selection.
     */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos,
            CollisionContext ctx) {
        // No collision; the shape above is only for outline and selection.
        return Shapes.m_83040_();
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // The breaker is broken only if an HvBreakerBlock is actually there; it drops items unless
        // the player is in creative.
        BlockPos main = breakerPos(pos, state);
        if (level.m_8055_(main).m_60734_() instanceof HvBreakerBlock)
            level.m_46961_(main, !player.m_7500_());
        super.m_5707_(level, pos, state, player);
    }

    public ItemStack getCloneItemStack(BlockState state, HitResult target,
            BlockGetter level, BlockPos pos, Player player) {
        // Pick-block gives the breaker item, since this terminal is part of the breaker.
        return new ItemStack(breaker.get());
    }

    public Class<HvBreakerTerminalBlockEntity> getBlockEntityClass() {
        return HvBreakerTerminalBlockEntity.class;
    }

    public BlockEntityType<? extends HvBreakerTerminalBlockEntity> getBlockEntityType() {
        return PPGContent.HV_BREAKER_TERMINAL.get();
    }
}
