/*
 * Makes a block whose block entity keeps a list of mounted parts, each tied to a face and a cell
 * on it. Outline shape, view-ray picking, drops, schematic needs and refresh all read that list.
 * Each part's own shape is moved into place by SolidMountPlacement.cellTranslation. Parts become
 * items through AngledMount.itemFor, and any part that maps to air is skipped. Breaking the block
 * while it holds several parts removes just one part, while a normal removal drops every part
 * still held.
 */
package com.lorlenia.content.insulator;

import com.lorlenia.content.girder.AngledMount;
import com.lorlenia.electricity.AnyWireDevice;
import com.lorlenia.registry.PPGContent;
import com.simibubi.create.api.schematic.requirement.SpecialBlockItemRequirement;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;
import com.simibubi.create.foundation.block.IBE;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.ElectricBlock;
import org.patryk3211.powergrid.electricity.base.ITerminalPlacement;

/**
 * Host block holding several insulators mounted on cells of its faces.
 * It has no terminals of its own.
 */
public class MultiInsulatorBlock extends ElectricBlock implements IBE<MultiInsulatorBlockEntity>, AnyWireDevice,
		SpecialBlockItemRequirement {

	/**
	 * Length, in blocks, of the eye ray that pickMount casts along the player's look vector.
	 */
	private static final double REACH = 7.0;

	public MultiInsulatorBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	/**
	 * Together with terminal returning null, this leaves wires no terminal index on the host.
	 */
	public int terminalCount() {
		return 0;
	}

	@Override
	@Nullable
	public ITerminalPlacement terminal(BlockState state, int index) {
		return null;
	}

	/**
	 * Union of every mounted part's shape, moved to its cell; a full block
	 * when nothing is mounted.
	 */
	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// A missing block entity or an empty list falls back to a full cube rather than an empty
		// shape.
		if (!(level.m_7702_(pos) instanceof MultiInsulatorBlockEntity be) || be.getMounted().isEmpty())
			return Shapes.m_83144_();
		// The shape starts empty and grows by union, one part at a time.
		VoxelShape shape = Shapes.m_83040_();
		for (MountedInsulator mounted : be.getMounted()) {
			BlockState part = mounted.state();
			// Each part's shape is asked for with its own state but at the host's position.
			VoxelShape local = part.m_60734_().m_5940_(part, level, pos, context);
			// Moves the part's shape from its own block space to its cell on the mount face.
			Vec3 t = SolidMountPlacement.cellTranslation(mounted.face(), mounted.u(), mounted.v());
			shape = Shapes.m_83110_(shape, local.m_83216_(t.f_82479_, t.f_82480_, t.f_82481_));
		}
		return shape;
	}

	/**
	 * With more than one part mounted, breaking removes only the part the
	 * player is looking at (the first one if none is hit) and keeps the block.
	 */
	@Override
	public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player,
									   boolean willHarvest, FluidState fluid) {
		if (level.m_7702_(pos) instanceof MultiInsulatorBlockEntity be && be.count() > 1) {
			int picked = pickMount(be, pos, player, level);
			// A ray that misses every part gives -1, so the first mounted part is removed instead.
			if (picked < 0) picked = 0;
			// The client only returns false here; the server alone removes the part and drops its
			// item.
			if (!level.f_46443_) {
				MountedInsulator removed = be.removeMounted(picked);
				if (removed != null && !player.m_7500_()) {
					Item item = AngledMount.itemFor(removed.state());
					// A state that maps to air has no item, so nothing is dropped.
					if (item != Items.f_41852_)
						m_49840_(level, pos, new ItemStack(item));
				}
			}
			// Returning false keeps the host block, so the other parts stay mounted.
			return false;
		}
		// A creative player takes the last part without a drop too.
		if (!level.f_46443_ && player.m_7500_() && level.m_7702_(pos) instanceof MultiInsulatorBlockEntity be)
			be.removeMounted(0);
		return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
	}

	/** Index of the nearest part hit by the player's view ray, or -1. */
	private static int pickMount(MultiInsulatorBlockEntity be, BlockPos pos, Player player, BlockGetter level) {
		Vec3 eye = player.m_146892_();
		Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(REACH));
		CollisionContext context = CollisionContext.m_82750_(player);
		List<MountedInsulator> mounted = be.getMounted();
		int best = -1;
		// Distances are squared, which keeps the same order: hits at 2 and 3 blocks compare as 4
		// and 9, so the nearer one wins.
		double bestDist = Double.MAX_VALUE;
		for (int i = 0; i < mounted.size(); i++) {
			MountedInsulator part = mounted.get(i);
			BlockState state = part.state();
			VoxelShape local = state.m_60734_().m_5940_(state, level, pos, context);
			Vec3 t = SolidMountPlacement.cellTranslation(part.face(), part.u(), part.v());
			// clip returns null when the ray misses this part's moved shape, and such parts are
			// ignored.
			BlockHitResult hit = local.m_83216_(t.f_82479_, t.f_82480_, t.f_82481_).m_83220_(eye, end, pos);
			if (hit != null) {
				double dist = hit.m_82450_().m_82557_(eye);
				if (dist < bestDist) {
					bestDist = dist;
					best = i;
				}
			}
		}
		return best;
	}

	/**
	 * Drops every mounted part when the block is replaced by another block.
	 */
	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
		// Parts drop only on the server, when the removal isn't flagged as moving and the new
		// state belongs to another block. A state change within this same block keeps them.
		if (!level.f_46443_ && !moved && !state.m_60713_(newState.m_60734_())
				&& level.m_7702_(pos) instanceof MultiInsulatorBlockEntity be) {
			for (MountedInsulator part : be.getMounted()) {
				Item item = AngledMount.itemFor(part.state());
				if (item != Items.f_41852_)
					m_49840_(level, pos, new ItemStack(item));
			}
		}
		super.m_6810_(state, level, pos, newState, moved);
	}

	/**
	 * Schematic requirement: one item per mounted part.
	 */
	public ItemRequirement getRequiredItems(BlockState state, @Nullable BlockEntity blockEntity) {
		if (!(blockEntity instanceof MultiInsulatorBlockEntity be) || be.getMounted().isEmpty())
			return ItemRequirement.NONE;
		List<ItemStack> stacks = new ArrayList<>();
		for (MountedInsulator part : be.getMounted()) {
			Item item = AngledMount.itemFor(part.state());
			if (item != Items.f_41852_)
				stacks.add(new ItemStack(item));
		}
		// If every part maps to air, the schematic needs nothing at all.
		return stacks.isEmpty() ? ItemRequirement.NONE
				: new ItemRequirement(ItemRequirement.ItemUseType.CONSUME, stacks);
	}

	/**
	 * A host placed with mounted parts already present (schematic placement)
	 * gets refreshed on the server.
	 */
	@Override
	public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		super.m_6402_(level, pos, state, placer, stack);
		// The server refreshes only when the block entity already holds parts as the block is
		// placed.
		if (!level.f_46443_ && level.m_7702_(pos) instanceof MultiInsulatorBlockEntity be
				&& !be.getMounted().isEmpty())
			be.refreshAfterSchematicPlacement();
	}

	/**
	 * Links this block to MultiInsulatorBlockEntity for the block-entity helper interface.
	 */
	public Class<MultiInsulatorBlockEntity> getBlockEntityClass() {
		return MultiInsulatorBlockEntity.class;
	}

	public BlockEntityType<? extends MultiInsulatorBlockEntity> getBlockEntityType() {
		return PPGContent.MULTI_INSULATOR.get();
	}
}
