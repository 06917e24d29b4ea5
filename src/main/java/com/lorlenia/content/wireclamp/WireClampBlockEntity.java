/*
 * Gives the clamp's single terminal an insulation model whose rating follows the attached wires.
 * The protection is created lazily with an infinite rating, no flashover and no headroom, so its
 * arc voltage equals its rating. On the server, lazy ticks recompute the rating and electrical
 * ticks run the arc logic, pushing an update when it changes. Saving and syncing pass through to
 * the protection.
 */
package com.lorlenia.content.wireclamp;

import com.lorlenia.electricity.InsulationProtection;
import com.lorlenia.electricity.WireInsulation;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.ElectricBehaviour;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.wire.BaseWireEntity;

public class WireClampBlockEntity extends ElectricBlockEntity {

	/**
	 * May be null until first use; always reach it through protection().
	 */
	private InsulationProtection protection;

	public WireClampBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	private InsulationProtection protection() {
		if (protection == null) {
			// No flashover and no headroom; the rating follows the attached wires.
			protection = new InsulationProtection(Float.POSITIVE_INFINITY, false, false);
		}
		return protection;
	}

	@Override
	public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
		builder.setTerminalCount(1);
		// No second node is given, so the switch is unbridged and, while conducting, electrocutes
		// nearby grounded entities.
		protection().attach(builder, builder.terminalNode(0));
	}

	@Override
	public void lazyTick() {
		super.lazyTick();
		if(f_58857_ == null || f_58857_.f_46443_)
			return;
		// Keep the rating in line with the weakest insulation among the connected wires.
		protection().setRating(attachedWireRating());
	}

	@Override
	public void electricalTick() {
		super.electricalTick();
		if(f_58857_ == null || f_58857_.f_46443_)
			return;
		// A true result means an arc started or went out; notifyUpdate lets write send the pending
		// effect to clients.
		if (protection().serverTick(f_58857_, f_58858_))
			notifyUpdate();
	}

	// Lowest insulation rating of all connected wires; infinity when nothing is connected,
	// zero as soon as any wire is uninsulated.
	private float attachedWireRating() {
		var behaviour = getElectricBehaviour();
		if(behaviour == null)
			return Float.POSITIVE_INFINITY;
		float rating = Float.POSITIVE_INFINITY;
		boolean any = false;
		for(Set<BaseWireEntity> wires : behaviour.getConnections().values()) {
			for(BaseWireEntity wire : wires) {
				any = true;
				float r = WireInsulation.ratingForItem(wire.getItem());
				// An uninsulated wire forces rating 0, and serverTick then strikes an arc once the
				// wire converges. With wires rated 600 and 1000, the rating is 600.
				if(r <= 0)
					return 0;
				rating = Math.min(rating, r);
			}
		}
		// With no wires the rating stays infinite, so no voltage exceeds the arc voltage and the
		// clamp never arcs.
		return any ? rating : Float.POSITIVE_INFINITY;
	}

	@Override
	protected void read(CompoundTag tag, boolean clientPacket) {
		super.read(tag, clientPacket);
		protection().read(tag, clientPacket, f_58857_, f_58858_);
	}

	@Override
	protected void write(CompoundTag tag, boolean clientPacket) {
		super.write(tag, clientPacket);
		protection().write(tag, clientPacket);
	}

}
