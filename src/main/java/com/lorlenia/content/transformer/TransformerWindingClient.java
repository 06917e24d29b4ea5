package com.lorlenia.content.transformer;

import dev.architectury.event.events.client.ClientTooltipEvent;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;

/** Client-only tooltip additions for transformer items. */
public final class TransformerWindingClient {

	private TransformerWindingClient() {
	}

	/** Registers the wound-voltage tooltip for items other than the transformer block item. */
	public static void register() {
		ClientTooltipEvent.ITEM.register((stack, lines, flag) -> {
			// Skips the transformer's own block item, so only other stacks carrying a winding get
			// this line.
			if (stack.m_41720_() instanceof BlockItem blockItem && blockItem.m_40614_() instanceof DcTransformerBlock)
				return; // the transformer block item gets no wound-voltage line
			TransformerWinding wound = TransformerWinding.fromStack(stack);
			// Index 1 needs at least the name line present; an empty list would throw on insert.
			if (wound == null || lines.isEmpty())
				return;
			// inserted directly under the item name
			lines.add(1, Component.m_237110_("tooltip.lorlenia.dc_transformer.wound",
					TransformerWinding.volts(wound.hv()), TransformerWinding.volts(wound.lv()))
					.m_130940_(ChatFormatting.GOLD));
		});
	}
}
