package com.lorlenia.content.insulator;

import com.lorlenia.registry.PPGContent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.patryk3211.powergrid.electricity.base.DirectionalElectricBlock;

/**
 * Right-clicking a block face with a {@link MountType#SOLID} insulator mounts it into the grid
 * cell of that face inside a multi-insulator block placed in front of the face. The click is
 * cancelled so it isn't also handled as a plain block-place.
 */
public class SolidMountInteraction {
	@SubscribeEvent
	public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		ItemStack stack = event.getItemStack();
		if (!(stack.m_41720_() instanceof BlockItem blockItem))
			return;
		Block held = blockItem.m_40614_();
		if (MountType.of(held) != MountType.SOLID)
			return;

		Player player = event.getEntity();
		if (player.m_6144_())
			return;
		Direction face = event.getFace();
		if (face == null)
			return;
		Level level = event.getLevel();

		// The host cell is the block adjacent to the clicked face, not the clicked block itself.
		BlockPos hostPos = event.getPos().m_121945_(face);

		// Cancel the interaction so no plain block gets placed; the mounting itself only
		// happens on the server.
		event.setCanceled(true);
		event.setCancellationResult(InteractionResult.SUCCESS);
		if (level.f_46443_)
			return;

		// Snap the hit to the face's grid cell.
		Vec3 local = event.getHitVec().m_82450_().m_82546_(Vec3.m_82528_(event.getPos()));
		int[] cell = SolidMountPlacement.snapToCell(face, local);

		// The insulator faces back toward the clicked block, opposite the clicked face.
		Direction mount = face.m_122424_();
		BlockState mounted = held.m_49966_();
		if (mounted.m_61138_(DirectionalElectricBlock.FACING))
			mounted = mounted.m_61124_(DirectionalElectricBlock.FACING, mount);
		mounted = withPlacementSpin(mounted, mount, player);

		MultiInsulatorBlockEntity host;
		BlockState existing = level.m_8055_(hostPos);
		if (existing.m_60734_() == PPGContent.MULTI_INSULATOR_BLOCK.get()) {
			// Without a matching block entity the click stays cancelled but nothing is mounted and
			// no item is used.
			if (!(level.m_7702_(hostPos) instanceof MultiInsulatorBlockEntity be))
				return;
			host = be;
		} else if (existing.m_247087_()) {
			// Flag 3 both notifies neighbours and sends the change to clients.
			level.m_7731_(hostPos, PPGContent.MULTI_INSULATOR_BLOCK.get().m_49966_(), 3);
			if (!(level.m_7702_(hostPos) instanceof MultiInsulatorBlockEntity be))
				return;
			host = be;
		} else {
			// The host position holds a block that can't be replaced.
			return;
		}

		host.addMounted(new MountedInsulator(mounted, mount, cell[0], cell[1]));
		// Creative players keep the item.
		if (!player.m_7500_())
			stack.m_41774_(1);
	}

	/** Sets the "rotation" property from the player's horizontal facing for up/down mounts. */
	private static BlockState withPlacementSpin(BlockState mounted, Direction mount, Player player) {
		var rotationProp = mounted.m_60734_().m_49965_().m_61081_("rotation");
		// Blocks without an integer "rotation" property, or whose default state lacks it, keep
		// their state unchanged.
		if (!(rotationProp instanceof IntegerProperty prop) || !mounted.m_61138_(prop))
			return mounted;
		// Only up/down mounts take a spin from the player's horizontal facing; side mounts always
		// use 0.
		int spin = mount.m_122434_() == Direction.Axis.Y ? player.m_6350_().m_122416_() : 0;
		// A spin outside the property's allowed values leaves the state unchanged rather than
		// throwing.
		return prop.m_6908_().contains(spin) ? mounted.m_61124_(prop, spin) : mounted;
	}
}
