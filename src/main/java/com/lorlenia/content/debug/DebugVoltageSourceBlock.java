/*
 * Debug electrical source block with a positive and a negative terminal and a fixed shape, neither
 * of which depends on block state. Both the placement hook and the use hook point the user to a
 * control file keyed by block coordinates, and only the server side acts on them. Using the block
 * reads the applied voltage, current and current limit from the block entity at that position and
 * sends them to the player.
 */
package com.lorlenia.content.debug;

import com.lorlenia.LorleNia;
import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

/**
 * Debug voltage source with a positive and a negative terminal. Its voltage is set per block position in
 * {@code ppg_voltage.txt}; using the block reports its voltage and current in chat.
 */
public class DebugVoltageSourceBlock extends ElectricBlock implements IBE<DebugVoltageSourceBlockEntity>, AnyWireDevice {
    /**
     * Pixel box with a 12 by 12 footprint, 12 tall, inset 2 on every horizontal side.
     */
    private static final VoxelShape SHAPE = m_49796_(2, 0, 2, 14, 12, 14);

    /**
     * Positive sits on the high-x side (x 11 to 15) and negative on the low-x side (x 1 to 5),
     * sharing height and z band. With no facing property, this one array serves every state.
     */
    private static final TerminalBoundingBox[] TERMINALS = {
            new TerminalBoundingBox(IDecoratedTerminal.POSITIVE, 11, 8, 6, 15, 12, 10)
                    .withColor(0xff3b3b),
            new TerminalBoundingBox(IDecoratedTerminal.NEGATIVE, 1, 8, 6, 5, 12, 10)
                    .withColor(0x3b80ff),
    };

    public DebugVoltageSourceBlock(BlockBehaviour.Properties properties) {
        super(properties);

        setTerminalCollection(BlockStateTerminalCollection.builder(this)
                .forAllStates(state -> TERMINALS)
                .withShapeMapper(state -> SHAPE)
                .build()
        );
    }

    /** On placement, logs the line to add to the voltage file for this position. */
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Skipped on the client side, so each placement logs the hint once, from the server.
        if (!level.f_46443_) {
            LorleNia.LOGGER.info("[PPG-VSRC] placed at {},{},{} — set '{},{},{} = <volts>' in {}",
                    pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                    pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), VoltageControlFile.FILE_NAME);
        }
    }

    /** Server-side: prints the source's state and the line that sets its voltage as chat. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success and stops here; the messages are sent from the server side.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // Gives PASS when the block entity at pos is absent or of another class, so nothing is
        // reported.
        if (!(level.m_7702_(pos) instanceof DebugVoltageSourceBlockEntity be)) return InteractionResult.PASS;
        // Section-sign codes color the text. Voltage and limit print with one decimal and current
        // with three, for example 12.0 V and 0.250 A.
        player.m_5661_(Component.m_237113_(String.format(
                "\u00A7b[debug source] \u00A7f%d,%d,%d \u00A77\u2014 \u00A7f%.1f V \u00A77set, \u00A7f%.3f A \u00A77flowing (limit \u00A7f%.1f A\u00A77)",
                pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                be.getAppliedVoltage(), be.getCurrent(), be.getCurrentLimit())), false);
        // The literal is copied into a mutable component so that gray styling can be applied;
        // false sends both lines as chat rather than to the action bar.
        player.m_5661_(Component.m_237113_(String.format(
                "\u00A77set it in \u00A7f%s\u00A77: \u00A7f%d,%d,%d = <volts>",
                VoltageControlFile.FILE_NAME, pos.m_123341_(), pos.m_123342_(), pos.m_123343_()))
                .m_6881_().m_130940_(ChatFormatting.GRAY), false);
        return InteractionResult.SUCCESS;
    }

    @Override
    public Class<DebugVoltageSourceBlockEntity> getBlockEntityClass() {
        return DebugVoltageSourceBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends DebugVoltageSourceBlockEntity> getBlockEntityType() {
        return PPGContent.DEBUG_VOLTAGE_SOURCE.get();
    }

}
