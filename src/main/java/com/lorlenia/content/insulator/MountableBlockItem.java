package com.lorlenia.content.insulator;

import com.lorlenia.registry.PPGContent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.electricity.base.DirectionalElectricBlock;

/**
 * Right-clicking without sneaking with a solid-mountable block mounts it
 * onto a cell of the clicked face, held by a multi-insulator host in the
 * neighbouring block space. Sneaking places the block normally.
 */
public class MountableBlockItem extends BlockItem {

	public MountableBlockItem(Block block, Item.Properties properties) {
		super(block, properties);
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		Player player = context.m_43723_();
		if (player != null && !player.m_6144_() && MountType.allowsSolid(m_40614_()))
			return pinPlace(context, player);
		return super.m_6225_(context);
	}

	private InteractionResult pinPlace(UseOnContext context, Player player) {
		Level level = context.m_43725_();
		Direction clickedFace = context.m_43719_();
		BlockPos clicked = context.m_8083_();
		BlockPos hostPos = clicked.m_121945_(clickedFace);
		// Returning SUCCESS on the client keeps the arm swing without mounting anything there; the
		// server applies the change and syncs it.
		if (level.f_46443_) return InteractionResult.SUCCESS; // the server does the mounting
		// The hit point is made relative to the clicked block's corner so the cell snap works in
		// 0..1 block space.
		Vec3 localHit = context.m_43720_().m_82546_(Vec3.m_82528_(clicked));
		int[] cell = SolidMountPlacement.snapToCell(clickedFace, localHit);
		// The host sits in the neighbouring space, so its face that touches the clicked block is
		// the opposite of the clicked face.
		Direction mountFace = clickedFace.m_122424_(); // faces back toward the clicked block

		// The mounted state: facing set to the mount face, then spin and angle.
		BlockState insulatorState = m_40614_().m_49966_();
		if (insulatorState.m_61138_(DirectionalElectricBlock.FACING))
			insulatorState = insulatorState.m_61124_(DirectionalElectricBlock.FACING, mountFace);
		// Spin is set after facing, and the subclass angle hook runs last so it sees the final
		// facing and spin.
		insulatorState = withPlacementSpin(insulatorState, mountFace, player);
		insulatorState = angle(insulatorState);

		// Join an existing host, or create one where the space can be replaced.
		MultiInsulatorBlockEntity host;
		BlockState existing = level.m_8055_(hostPos);
		if (existing.m_60734_() == PPGContent.MULTI_INSULATOR_BLOCK.get()) {
			if (!(level.m_7702_(hostPos) instanceof MultiInsulatorBlockEntity be)) return InteractionResult.FAIL;
			host = be;
		} else if (existing.m_247087_()) {
			// Flag 3 updates neighbours and sends the change to clients; the block entity is then
			// expected to exist at hostPos.
			level.m_7731_(hostPos, PPGContent.MULTI_INSULATOR_BLOCK.get().m_49966_(), 3);
			if (!(level.m_7702_(hostPos) instanceof MultiInsulatorBlockEntity be)) return InteractionResult.FAIL;
			host = be;
		} else {
			return InteractionResult.FAIL; // the space is not replaceable
		}
		host.addMounted(new MountedInsulator(insulatorState, mountFace, cell[0], cell[1]));

		ItemStack stack = context.m_43722_();
		// The stack is consumed only after the part is added; creative players keep it.
		if (!player.m_7500_()) stack.m_41774_(1);
		return InteractionResult.CONSUME;
	}

	/**
	 * Hook for subclasses to adjust the mounted state. Default: identity.
	 */
	protected BlockState angle(BlockState state) {
		return state;
	}

	/**
	 * For blocks with an integer "rotation" property, mounting on a top or
	 * bottom face sets it to the player's horizontal facing; other faces
	 * use 0. Values the property doesn't allow leave the state unchanged.
	 */
	private static BlockState withPlacementSpin(BlockState state, Direction mountFace, Player player) {
		var property = state.m_60734_().m_49965_().m_61081_("rotation");
		if (!(property instanceof IntegerProperty rotation)
				|| !state.m_61138_(rotation))
			return state;
		// Horizontal facing index becomes the spin; faces on the sides always use 0.
		int spin = mountFace.m_122434_() == Direction.Axis.Y ? player.m_6350_().m_122416_() : 0;
		if (!rotation.m_6908_().contains(spin)) return state;
		return state.m_61124_(rotation, spin);
	}
}
