package com.lorlenia.client;

import com.lorlenia.content.insulator.ClampOnWirePlacement;
import com.lorlenia.electricity.IWireOriginalSpan;
import com.lorlenia.net.ReplaceWireC2SPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wire.IWire;

/**
 * While aiming at a Create: Power Grid hanging wire span with a different
 * wire item in hand: ask the server to replace the span with the held wire.
 * Ghost segments are skipped.
 */
public final class WireReplaceClient {

    private WireReplaceClient() {}

    /** @return whether a replace request was actually sent. */
    public static boolean tryReplace(Minecraft mc) {
        // Entry point for a replace click; returns false whenever the click should fall through to
        // other handling.
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null || player.m_5833_()) return false;
        if (!(mc.f_91077_ instanceof EntityHitResult ehr)
                || !(ehr.m_82443_() instanceof HangingWireEntity wire)) return false;
        // Ghost spans are not real wires, so they can never be replaced.
        if (((IWireOriginalSpan) wire).lorlenia$isGhost()) return false;
        ItemStack held = player.m_21205_();
        // Only a different wire type counts: empty hands, the same item, or items that are not
        // wires are left for other handlers, such as sag dragging.
        if (held.m_41619_() || held.m_41720_() == wire.getItem()
                || !IWire.isWire(mc.f_91073_, held.m_41720_()))
            return false;
        // Don't eat the click mid-placement (insulator 2-hit tap / pending Connection).
        if (held.m_41737_("Connection") != null
                || ClampOnWirePlacement.pendingTap(held) != null) return false;
        // The server gets only the entity id and decides the replacement itself, so the client
        // sends no wire data.
        ReplaceWireC2SPacket.send(wire.m_19879_());
        player.m_6674_(InteractionHand.MAIN_HAND);
        return true;
    }
}
