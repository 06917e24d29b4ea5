package com.lorlenia.content.wire;

import com.lorlenia.content.insulator.OnWireSplit;
import com.lorlenia.electricity.IWireOriginalSpan;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.collections.ModdedEntities;
import org.patryk3211.powergrid.electricity.base.IElectric;
import org.patryk3211.powergrid.electricity.wire.BlockWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wire.IWire;
import org.patryk3211.powergrid.electricity.wire.IWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry;
import org.patryk3211.powergrid.utility.PlayerUtilities;

/**
 * Wire replacement -- re-dressing an in-place wire span with a different wire item while keeping its
 * endpoints, sag and colour. The held replacement items are consumed and, for non-creative players, the
 * old wire items are given back.
 */
public final class WireReplace {

	private WireReplace() {
	}

	/**
	 * Replaces {@code wire} with the item in the player's held stack. No-op unless it is a different wire
	 * item. The new item count is computed from the span length implied by the old wire's count and density;
	 * if the player lacks that many of the new item, nothing changes. Otherwise the replacement is consumed
	 * and the old wire is returned to non-creative players.
	 */
	public static void replace(ServerPlayer player, HangingWireEntity wire) {
		ServerLevel level = player.m_284548_();
		ItemStack held = player.m_21205_();
		Item newItem = held.m_41720_();
		if (newItem == wire.getItem() || !IWire.isWire(level, newItem))
			return; // same item or not a wire item

		if (((IWireOriginalSpan) wire).lorlenia$isGhost())
			return; // ghost spans are not replaced

		IWireEndpoint ep1 = wire.getEndpoint1();
		IWireEndpoint ep2 = wire.getEndpoint2();
		WireItemEntry oldEntry = wire.getWireEntry();
		if (ep1 == null || ep2 == null || oldEntry == null)
			return;
		int oldCount = wire.getWireCount();
		// Each block endpoint may refuse the new wire; non-block endpoints and empty positions
		// always accept.
		if (!accepts(level, ep1, held) || !accepts(level, ep2, held)) {
			fail(player, "message.lorlenia.wire_replace.rejected");
			return;
		}

		// Target item count that covers the same span length with the new wire (at least one item).
		float oldPerMeter = Math.max(oldEntry.itemsPerMeter(), 1e-6f);
		// A zero count is treated as one item. Example: 10 items at 2 per metre is a 5 m span.
		double length = Math.max(oldCount, 1) / oldPerMeter;
		HangingWireEntity probe = new HangingWireEntity(ModdedEntities.HANGING_WIRE.get(), level);
		// The probe only exposes the new item's density and is discarded at once.
		probe.setItem(newItem, 1); // density lookup only; the probe is never spawned
		WireItemEntry newEntry = probe.getWireEntry();
		probe.m_146870_();
		if (newEntry == null)
			return; // the new item has no wire entry
		// The small subtraction stops float noise from rounding up: 5 m at 3 per metre is 15, not
		// 16, even if the product is 15.00001. Always at least one item.
		int newCount = Math.max(1, (int) Math.ceil(length * newEntry.itemsPerMeter() - 1.0e-4));

		// Checked before anything is removed, so a shortfall leaves the old span untouched.
		if (!PlayerUtilities.hasEnoughItems(player, held, newCount)) {
			fail(player, "message.lorlenia.wire_replace.missing_items");
			return;
		}

		Vec3[] frame = WireSag.frame(wire, level);
		Vec3 p1 = ep1.getExactPosition(level);
		Vec3 p2 = ep2.getExactPosition(level);
		// Uses the sag frame's endpoints when one exists so the new piece hangs the same;
		// otherwise the exact endpoint positions.
		Vec3 spanStart = frame != null ? frame[0] : p1;
		Vec3 spanEnd = frame != null ? frame[1] : p2;

		float sag = WireSag.get(wire); // keep the tension
		int color = wire.getColor(); // and the colour
		Item oldItem = wire.getItem();
		int returnedCount = wire.getWireCount();
		// The old span is discarded before the new piece spawns so both never exist at once.
		wire.m_146870_();
		HangingWireEntity piece = OnWireSplit.newPiece(level, newItem, newCount, color,
				ep1, ep2, spanStart, spanEnd, sag, false);
		level.m_7967_(piece);

		// Held items are taken only after the new piece has been added to the level.
		PlayerUtilities.removeItems(player, held, newCount);
		if (!player.m_150110_().f_35937_) {
			// Refunded in stacks of at most 64; 130 items give 64, 64 and 2.
			for (int remaining = returnedCount; remaining > 0; remaining -= 64)
				player.m_150109_().m_150079_(new ItemStack(oldItem, Math.min(remaining, 64)));
		}
		// Sound plays at the straight-line midpoint of the endpoints, not the sag frame.
		Vec3 mid = p1.m_82549_(p2).m_82490_(0.5);
		level.m_6263_(null, mid.f_82479_, mid.f_82480_, mid.f_82481_,
				SoundEvents.f_12642_, SoundSource.BLOCKS, 0.8f, 1.2f);
	}

	private static boolean accepts(ServerLevel level, IWireEndpoint endpoint, ItemStack stack) {
		if (endpoint instanceof BlockWireEndpoint block) {
			IElectric electric = IElectric.getAt(level, block.getPos());
			return electric == null || electric.accepts(stack);
		}
		return true;
	}

	private static void fail(ServerPlayer player, String key) {
		// Passing true shows the message on the action bar rather than in chat.
		player.m_5661_(Component.m_237115_(key).m_130940_(ChatFormatting.RED), true);
	}
}
