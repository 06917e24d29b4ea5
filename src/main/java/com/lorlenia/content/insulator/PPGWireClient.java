package com.lorlenia.content.insulator;

import com.mojang.blaze3d.vertex.PoseStack;
import com.lorlenia.net.AttachToClampC2SPacket;
import com.lorlenia.net.PlaceOnWireC2SPacket;
import com.lorlenia.registry.PPGContent;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.InteractionEvent;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.patryk3211.powergrid.collections.ModdedItems;
import org.patryk3211.powergrid.electricity.wire.BlockWireEntity;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wire.IWire;
import org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry;

/**
 * Client-side wire interactions: clamp attach/cut handling for {@link ClampOnWireEntity}
 * and snapping the insulator and clamp block items onto an existing wire, either a
 * hanging wire ({@link InsulatorOnWireEntity}) or a ground-laid (block) wire.
 */
public final class PPGWireClient {

    /** Radius, in blocks, within which clicking the wire near a clamp attaches there. */
    private static final double CLAMP_SNAP = 0.45;

    private PPGWireClient() {
    }

    public static void register() {
        InteractionEvent.INTERACT_ENTITY.register(PPGWireClient::onEntityInteract);
    }

    /**
     * Handles only main-hand clicks and only when the crosshair target is the entity being
     * interacted with, so the client-side hit point below belongs to that target.
     */
    private static EventResult onEntityInteract(Player player, Entity target, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) return EventResult.pass();
        Minecraft mc = Minecraft.m_91087_();
        if (!(mc.f_91077_ instanceof EntityHitResult hit) || hit.m_82443_() != target) return EventResult.pass();
        ItemStack stack = player.m_21120_(hand);

        // Clamp attachment (wire or wire cutter) — when clicking near a clamp.
        if (IWire.isWire(player.m_9236_(), stack.m_41720_())) {
            // Wire items go first, so holding a wire near a clamp attaches to it; with no clamp in
            // range the click passes on to normal wire handling.
            ClampOnWireEntity clamp = clampAt(target, hit.m_82450_());
            if (clamp == null) return EventResult.pass();
            new AttachToClampC2SPacket(clamp.m_19879_(), false).send();
            return EventResult.interruptTrue();
        }
        if (stack.m_41720_() == ModdedItems.WIRE_CUTTER.get()) {
            ClampOnWireEntity clamp = clampAt(target, hit.m_82450_());
            if (clamp == null) return EventResult.pass();
            // The same packet with true cuts at the clamp instead of attaching.
            new AttachToClampC2SPacket(clamp.m_19879_(), true).send();
            return EventResult.interruptTrue();
        }

        if (onWirePlaceable(stack) == null) return EventResult.pass();
        // Only hanging and block wires can take an on-wire item; clicks on other entities, clamps
        // included, pass through.
        if (!(target instanceof BlockWireEntity) && !(target instanceof HangingWireEntity)) return EventResult.pass();
        Vec3 point = hit.m_82450_();
        PlaceOnWireC2SPacket packet = null;
        if (target instanceof BlockWireEntity w) {
            int[] loc = InsulatorOnWirePlacement.locate(w, point);
            // A block wire sends the snapped segment index and cell; if the point does not resolve
            // to a cell, no packet is sent but the click is still consumed.
            if (loc != null) packet = new PlaceOnWireC2SPacket(w.m_19879_(), loc[0], loc[1]);
        } else {
            // A hanging wire sends the raw hit point, leaving the snapping to the receiver.
            packet = new PlaceOnWireC2SPacket(target.m_19879_(), point);
        }
        if (packet != null) packet.send();
        // Consumed even when no packet went out, so a held on-wire item never falls back to
        // default entity interaction on a wire.
        return EventResult.interruptTrue();
    }

    /** The clamp the player clicked, or (if the click was on a wire) the nearest clamp at that point. */
    private static ClampOnWireEntity clampAt(Entity target, Vec3 hit) {
        if (target instanceof ClampOnWireEntity clamp) return clamp;
        // A clamp is only searched for when the click landed on a wire entity.
        if (!(target instanceof HangingWireEntity) && !(target instanceof BlockWireEntity)) return null;
        ClampOnWireEntity best = null;
        // Squared snap radius.
        double bestDist = 0.2025;
        for (ClampOnWireEntity c : target.m_9236_().m_45976_(ClampOnWireEntity.class,
                new AABB(hit, hit).m_82400_(CLAMP_SNAP))) {
            // Squared distance from the clamp position to the hit point, compared with the squared
            // radius to avoid a square root.
            double d = c.m_20182_().m_82557_(hit);
            if (d < bestDist) {
                bestDist = d;
                best = c;
            }
        }
        return best;
    }

    /**
     * The block of an item that can be placed on a wire: the wire clamp, or a
     * {@link RatedInsulator} that allows soft mounting. Null otherwise.
     */
    private static Block onWirePlaceable(ItemStack stack) {
        if (!(stack.m_41720_() instanceof BlockItem bi)) return null;
        Block block = bi.m_40614_();
        if (block == PPGContent.WIRE_CLAMP_BLOCK.get()) return block;
        // An insulator must both allow soft mounting and carry a rating; either alone is not
        // placeable on a wire.
        if (MountType.allowsSoft(block) && block instanceof RatedInsulator) return block;
        return null;
    }

    /**
     * Renders a preview of the held on-wire item at the wire under the crosshair: along the
     * resolved span for an insulator on a hanging wire, at the snapped cell for a block wire,
     * at the cursor for a clamp. Nothing while not holding an on-wire item.
     */
    public static void renderPreview(PoseStack pose, Vec3 cameraPos) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) return;
        ItemStack stack = player.m_21205_();
        Block block = onWirePlaceable(stack);
        if (block == null) return;
        if (!(mc.f_91077_ instanceof EntityHitResult eh)) return;

        Vec3 pos;
        Vec3 tangent;
        float wireThickness = -1f;
        if (eh.m_82443_() instanceof BlockWireEntity w) {
            // Anchor on the cell the placement snaps to.
            int[] loc = InsulatorOnWirePlacement.locate(w, eh.m_82450_());
            if (loc == null) return;
            BlockWireEntity.Point seg = w.segments.get(loc[0]);
            // The cell index is in sixteenths of a block along the segment direction, e.g. cell 8
            // sits half a block from the segment start.
            pos = seg.start.m_231075_(seg.direction, loc[1] / 16.0);
            Vec3 dir = seg.vector();
            // Falls back to +Z for a near-zero segment so normalising never divides by zero.
            tangent = dir.m_82556_() > 1.0e-8 ? dir.m_82541_() : new Vec3(0, 0, 1);
        } else if (eh.m_82443_() instanceof HangingWireEntity hwe) {
            if (block == PPGContent.WIRE_CLAMP_BLOCK.get()) {
                // The clamp preview anchors at the cursor.
                pos = eh.m_82450_();
                WireItemEntry entry = hwe.getWireEntry();
                Vec3 t = OnWireSplit.hangingWireTangent(hwe, pos, mc.f_91073_);
                tangent = t != null ? t : new Vec3(0, 0, 1);
                wireThickness = entry != null ? entry.wireThickness() : -1f;
            } else {
                // Span insulators render along the resolved span, from its first end.
                Vec3[] span = OnWireSplit.insulatorSpan(hwe, eh.m_82450_(),
                        InsulatorOnWireEntity.lengthOf(block.m_5456_()), mc.f_91073_);
                // No valid span for this insulator length at the hit point means no preview.
                if (span == null) return;
                MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
                pose.m_85836_();
                // Translates relative to the camera because the pose stack is camera-relative; the
                // span is drawn from its first end towards the second.
                pose.m_85837_(span[0].f_82479_ - cameraPos.f_82479_, span[0].f_82480_ - cameraPos.f_82480_,
                        span[0].f_82481_ - cameraPos.f_82481_);
                // 15728880 is full-bright packed light, so the preview does not depend on local
                // lighting.
                InsulatorOnWireRenderer.renderAlong(block, span[1].m_82546_(span[0]), pose, buffers, 15728880);
                // Flushes the batch before the pose is popped, while the translation still
                // applies.
                buffers.m_109911_();
                pose.m_85849_();
                return;
            }
        } else {
            return;
        }

        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        pose.m_85836_();
        pose.m_85837_(pos.f_82479_ - cameraPos.f_82479_, pos.f_82480_ - cameraPos.f_82480_, pos.f_82481_ - cameraPos.f_82481_);
        if (block == PPGContent.WIRE_CLAMP_BLOCK.get()) {
            // A little larger than the wire so it reads past the conductor.
            float s = wireThickness > 0f ? wireThickness + 1f / 16f : 3f / 16f;
            pose.m_85841_(s, s, s);          // scale the node model's unit cube
            // Recentres the unit-cube model on the anchor point after scaling.
            pose.m_85837_(-0.5, -0.5, -0.5);
            renderNode(mc, pose, buffers, PPGWirePartials.WIRE_CLAMP_NODE);
        } else {
            BlockState state = block.m_49966_();
            BlockRenderDispatcher dispatcher = mc.m_91289_();
            // Turns the model's +Z axis onto the wire tangent, then recentres the block model on
            // the anchor.
            pose.m_252781_(new Quaternionf().rotateTo(0f, 0f, 1f,
                    (float) tangent.f_82479_, (float) tangent.f_82480_, (float) tangent.f_82481_));
            pose.m_85837_(-0.5, -0.5, -0.5);
            dispatcher.m_110912_(state, pose, buffers, 15728880, OverlayTexture.f_118083_);
        }
        buffers.m_109911_();
        pose.m_85849_();
    }

    private static void renderNode(Minecraft mc, PoseStack pose, MultiBufferSource buffers, PartialModel part) {
        // Draws the partial model as solid geometry with white tint, full-bright light and no
        // overlay.
        mc.m_91289_().m_110937_().m_111067_(pose.m_85850_(), buffers.m_6299_(RenderType.m_110451_()),
                null, part.get(), 1f, 1f, 1f, 15728880, OverlayTexture.f_118083_);
    }

}
