/*
 * Extends the wire clamp with a four-step ROTATION state that the base clamp does not register.
 * Wrenching a face on the same axis as FACING changes only ROTATION. World rotation of a clamp
 * facing along Y adds the number of quarter turns to ROTATION. Every other case goes to the base
 * block.
 */
package com.lorlenia.content.wireclamp;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;

public class RotatableWireClampBlock extends WireClampBlock {
	public RotatableWireClampBlock(Properties properties, TerminalBoundingBox terminal, VoxelShape shapeDown) {
		super(properties, terminal, shapeDown);
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		super.m_7926_(builder);
		// ROTATION is registered only here, so base WireClampBlock states lack it and its
		// placement code skips setting it.
		builder.m_61104_(ROTATION);
	}

	@Override
	public BlockState getRotatedBlockState(BlockState originalState, Direction targetedFace) {
		if(targetedFace.m_122434_() == originalState.m_61143_(FACING).m_122434_())
			return originalState.m_61122_(ROTATION);
		return super.getRotatedBlockState(originalState, targetedFace);
	}

	@SuppressWarnings("deprecation")
	@Override
	public BlockState m_6843_(BlockState state, Rotation rot) {
		// Only clamps facing along Y store their turn in ROTATION; side-facing clamps are rotated
		// by the superclass.
		if(state.m_61143_(FACING).m_122434_() == Direction.Axis.Y) {
			int step = switch (rot) {
				case NONE -> 0;
				case CLOCKWISE_90 -> 1;
				case CLOCKWISE_180 -> 2;
				case COUNTERCLOCKWISE_90 -> 3;
			};
			// Wraps modulo 4 to stay in ROTATION's 0..3 range, e.g. 3 plus CLOCKWISE_180 (2) gives
			// 5 % 4 = 1.
			return state.m_61124_(ROTATION, (state.m_61143_(ROTATION) + step) % 4);
		} else {
			return super.m_6843_(state, rot);
		}
	}
}
