/*
 * Defines a directional electric clamp block with one terminal and a collision shape, both given
 * for a clamp facing down and turned to fit each FACING value. The constructor builds the terminal
 * boxes and shapes for all states once. Placement sets FACING from the context and, where the
 * state has ROTATION, a starting rotation. The block is paired with WireClampBlockEntity, mounts
 * as SOLID and accepts any wire item.
 */
package com.lorlenia.content.wireclamp;

import com.lorlenia.content.insulator.MountType;
import com.lorlenia.content.insulator.MountTyped;
import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.foundation.block.IBE;

import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.DirectionalElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;
import org.patryk3211.powergrid.electricity.base.terminals.BlockStateTerminalCollection;

public class WireClampBlock extends DirectionalElectricBlock implements IBE<WireClampBlockEntity>, MountTyped, AnyWireDevice {
	/**
	 * Each TERMINAL_ box lies inside the footprint of its matching SHAPE_: 7.25–8.75 within 7–9
	 * for SMALL, and 7–9 within 4–12 for OPEN.
	 */
	public static final TerminalBoundingBox TERMINAL_SMALL = new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 7.25, 1.5, 7.25, 8.75, 3, 8.75);
	public static final VoxelShape SHAPE_SMALL = Block.m_49796_(7, 0, 7, 9, 3, 9);

	public static final TerminalBoundingBox TERMINAL_OPEN = new TerminalBoundingBox(IDecoratedTerminal.CONNECTOR, 7, 3, 7, 9, 5, 9);
	public static final VoxelShape SHAPE_OPEN = Block.m_49796_(4, 0, 4, 12, 5, 12);

	/**
	 * Declared here, but added to the state definition only by RotatableWireClampBlock.
	 */
	public static final IntegerProperty ROTATION = IntegerProperty.m_61631_("rotation", 0, 3);

	public WireClampBlock(Properties properties, TerminalBoundingBox terminal, VoxelShape shapeDown) {
		super(properties);
		// The shaper takes the DOWN-facing shape and yields a turned copy for each FACING, so only
		// one shape has to be given.
		var shaper = VoxelShaper.forDirectional(shapeDown, Direction.DOWN);
		setTerminalCollection(BlockStateTerminalCollection.<WireClampBlock>builder(this).forAllStates(state -> {
			// DOWN uses the box as given; EAST and WEST first apply SOUTH's 90° turn about X, then
			// turn about Y by -90 or 90.
			var t = switch (state.m_61143_(FACING)) {
				case DOWN -> terminal; // As given.
				case UP -> terminal.rotateAroundX(180);
				case NORTH -> terminal.rotateAroundX(-90);
				case SOUTH -> terminal.rotateAroundX(90);
				case EAST -> terminal.rotateAroundX(90).rotateAroundY(-90);
				case WEST -> terminal.rotateAroundX(90).rotateAroundY(90);
			};
			// A single box, matching the one terminal that WireClampBlockEntity declares with
			// setTerminalCount(1).
			return new TerminalBoundingBox[] { t };
		}).withShapeMapper(state -> shaper.get(state.m_61143_(FACING))).build());
	}

	@Nullable
	@Override
	public BlockState m_5573_(BlockPlaceContext ctx) {
		var facing = ctx.m_43719_().m_122424_();
		var state = m_49966_().m_61124_(FACING, facing);
		if (state.m_61138_(ROTATION)) {
			// Up or down facings take their rotation from the m_8125_ direction's m_122416_ value.
			// Side facings get only 1 or 0, depending on m_7078_, so placement never gives them 2
			// or 3.
			var rotation = facing.m_122434_() == Direction.Axis.Y ? ctx.m_8125_().m_122416_() : (ctx.m_7078_() ? 1 : 0);
			state = state.m_61124_(ROTATION, rotation);
		}
		return state;
	}

	@Override
	public MountType getMountType() {
		return MountType.SOLID;
	}

	@Override
	public Class<WireClampBlockEntity> getBlockEntityClass() {
		return WireClampBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends WireClampBlockEntity> getBlockEntityType() {
		return PPGContent.WIRE_CLAMP.get();
	}
}
