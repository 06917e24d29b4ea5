/*
 * Three-pole breaker block. It declares six wire terminals, three per side, and a full shape for
 * every state, plus a handler that flips the BreakerBlockEntity's poles and tells the player the
 * new state. The block entity holds the open/closed flag, and the handler only acts when f_46443_
 * is false.
 */
package com.lorlenia.content.ac;

import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;

import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

public class BreakerBlock extends ElectricBlock implements IBE<BreakerBlockEntity>, AnyWireDevice {

    /**
     * There are three entries per side. BreakerBlockEntity sets six terminals and joins terminal i
     * to terminal i + 3 for i from 0 to 2, so the first, second and third left entries pair with
     * the first, second and third right entries.
     */
    private static final TerminalBoundingBox[] TERMINALS = new TerminalBoundingBox[] {
        // Side 1 (left)
        new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 1, 12, 0, 4, 15, 2),
        new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 1, 7, 0, 4, 10, 2),
        new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 1, 2, 0, 4, 5, 2),
        // Side 2 (right)
        new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 12, 12, 0, 15, 15, 2),
        new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 12, 7, 0, 15, 10, 2),
        new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 12, 2, 0, 15, 5, 2)
    };

    public BreakerBlock(BlockBehaviour.Properties settings) {
        super(settings);
        setTerminalCollection(BlockStateTerminalCollection.builder(this)
                .forAllStates(state -> TERMINALS)
                .withShapeMapper(state -> Shapes.m_83144_())
                .build());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // The breaker toggles only when f_46443_ is false and the block entity at pos is a
        // BreakerBlockEntity. The message reads the value toggle() returns: for example, an open
        // breaker returns true and the player sees "Breaker CLOSED".
        if (!level.f_46443_ && level.m_7702_(pos) instanceof BreakerBlockEntity breaker) {
            boolean closed = breaker.toggle();
            player.m_5661_(Component.m_237113_("Breaker " + (closed ? "CLOSED" : "OPEN")), true);
        }
        // The same result is returned whether or not anything was toggled, and it is derived only
        // from f_46443_.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public Class<BreakerBlockEntity> getBlockEntityClass() {
        return BreakerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends BreakerBlockEntity> getBlockEntityType() {
        return PPGContent.AC_BREAKER.get();
    }
}
