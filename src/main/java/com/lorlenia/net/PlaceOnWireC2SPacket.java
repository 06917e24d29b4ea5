package com.lorlenia.net;

import com.lorlenia.content.insulator.ClampOnWirePlacement;
import com.lorlenia.content.insulator.InsulatorOnWirePlacement;
import com.lorlenia.content.insulator.MountType;
import com.lorlenia.content.insulator.RatedInsulator;
import com.lorlenia.registry.PPGContent;

import dev.architectury.networking.NetworkManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.patryk3211.powergrid.electricity.wire.BlockWireEntity;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;

/** Asks the server to place the held block on a wire: at a point of a block
 *  wire's segment, or at a hit location on a hanging wire. */
public class PlaceOnWireC2SPacket {
    /** Maximum eye distance to the clicked wire's bounding box. */
    private static final double REACH = 8.0;

    /** Entity id of the BlockWireEntity / HangingWireEntity clicked. */
    private final int entityId;
    /**
     * Index into the block wire's segments, or -1 in hanging mode.
     */
    private final int segmentIndex;

    /**
     * Grid point along the segment; the server clamps it to an interior point.
     */
    private final int segmentPoint;
    private final double hitX, hitY, hitZ;

    /** Segment mode: a point on a block wire's segment. */
    public PlaceOnWireC2SPacket(int entityId, int segmentIndex, int segmentPoint) {
        // Hit coordinates are zero and ignored in segment mode.
        this(entityId, segmentIndex, segmentPoint, 0, 0, 0);
    }

    /** Hanging mode: wire id + hit location; {@link #segmentIndex} is -1. */
    public PlaceOnWireC2SPacket(int entityId, Vec3 hit) {
        this(entityId, -1, 0, hit.f_82479_, hit.f_82480_, hit.f_82481_);
    }

    private PlaceOnWireC2SPacket(int entityId, int segmentIndex, int segmentPoint,
            double hitX, double hitY, double hitZ) {
        this.entityId = entityId;
        this.segmentIndex = segmentIndex;
        this.segmentPoint = segmentPoint;
        this.hitX = hitX;
        this.hitY = hitY;
        this.hitZ = hitZ;
    }

    public static void encode(PlaceOnWireC2SPacket msg, FriendlyByteBuf buf) {
        // Three var-ints then three doubles; decode reads in the same order. Var-int is fine for
        // -1, though it costs five bytes.
        buf.m_130130_(msg.entityId);
        buf.m_130130_(msg.segmentIndex);
        buf.m_130130_(msg.segmentPoint);
        buf.writeDouble(msg.hitX);
        buf.writeDouble(msg.hitY);
        buf.writeDouble(msg.hitZ);
    }

    public static PlaceOnWireC2SPacket decode(FriendlyByteBuf buf) {
        return new PlaceOnWireC2SPacket(buf.m_130242_(), buf.m_130242_(), buf.m_130242_(),
                buf.readDouble(), buf.readDouble(), buf.readDouble());
    }
    public void send() {
        FriendlyByteBuf buf = PPGNet.buffer();
        encode(this, buf);
        NetworkManager.sendToServer(PPGNet.PLACE_ON_WIRE, buf);
    }

    public static void receive(FriendlyByteBuf buf, NetworkManager.PacketContext ctx) {
        PlaceOnWireC2SPacket msg = decode(buf);
        ctx.queue(() -> msg.handle(ctx));
    }

    private void handle(NetworkManager.PacketContext ctx) {
        if (!(ctx.getPlayer() instanceof ServerPlayer player))
            return;
        ServerLevel level = player.m_284548_();
        Entity e = level.m_6815_(entityId);
        // Compares eye position to the nearest point of the wire's box, not its centre, so long
        // wires stay reachable along their length; limit is 8 blocks (64 squared).
        if (e == null
                || distanceSqrToBox(player.m_146892_(), e.m_20191_()) > REACH * REACH)
            return;
        if (!(player.m_21205_().m_41720_() instanceof BlockItem blockItem))
            return;
        Block block = blockItem.m_40614_();
        boolean placed;
        // A negative segment index marks a placement at the hit location
        // on a hanging wire.
        if (segmentIndex < 0 && e instanceof HangingWireEntity hangWire) {
            placed = placeOnHanging(hangWire, new Vec3(hitX, hitY, hitZ), block, level);
        } else if (e instanceof BlockWireEntity wire) {
            placed = placeOnBlock(wire, this, block, level);
        } else {
            return;
        }
        // Creative placements are free; otherwise one item is used.
        if (placed && !player.m_150110_().f_35937_)
            player.m_21205_().m_41774_(1);
    }

    /** Squared distance from p to the nearest point of box. */
    private static double distanceSqrToBox(Vec3 p, AABB box) {
        // Zero when p is inside the box on that axis. E.g. box x 0..2, p.x 5 gives dx 3.
        double dx = Math.max(0.0, Math.max(box.f_82288_ - p.f_82479_, p.f_82479_ - box.f_82291_));
        double dy = Math.max(0.0, Math.max(box.f_82289_ - p.f_82480_, p.f_82480_ - box.f_82292_));
        double dz = Math.max(0.0, Math.max(box.f_82290_ - p.f_82481_, p.f_82481_ - box.f_82293_));
        return dx * dx + dy * dy + dz * dz;
    }

    /** Hanging wire: the hit must lie within the wire's box grown by 1; clamps
     *  and soft-mount rated insulators can be placed. */
    private static boolean placeOnHanging(HangingWireEntity wire, Vec3 hit, Block block,
            ServerLevel level) {
        // Grows the box by 1 on every side, so hits just outside a thin wire's box still count.
        if (!wire.m_20191_().m_82400_(1.0).m_82390_(hit))
            return false;
        if (block == PPGContent.WIRE_CLAMP_BLOCK.get())
            return ClampOnWirePlacement.placeClampOnHangingWire(wire, hit, block.m_5456_(), level);
        // Only insulators that allow a soft mount and carry a rating can hang on wire; the rating
        // comes from the block's default state.
        if (MountType.allowsSoft(block) && block instanceof RatedInsulator rated) {
            return InsulatorOnWirePlacement.placeOnHangingWire(wire, hit, block.m_5456_(),
                    rated.getRating(block.m_49966_()), level);
        }
        return false;
    }

    private static boolean placeOnBlock(BlockWireEntity wire, PlaceOnWireC2SPacket msg,
            Block block, ServerLevel level) {
        // Rejects indexes from the client that are out of range for this wire.
        if (msg.segmentIndex < 0 || msg.segmentIndex >= wire.segments.size())
            return false;
        // Clamp the client's point to an interior point of the segment.
        int gridLength = wire.segments.get(msg.segmentIndex).gridLength;
        // A segment of length under 2 has no interior point to place on.
        if (gridLength < 2)
            return false;
        // Keeps the point off both ends: gridLength 5 allows 1..4, so 0 becomes 1 and 9 becomes 4.
        int point = Math.max(1, Math.min(gridLength - 1, msg.segmentPoint));
        if (block == PPGContent.WIRE_CLAMP_BLOCK.get())
            return ClampOnWirePlacement.placeClampOnWire(wire, msg.segmentIndex, point,
                    block.m_5456_(), level);
        if (MountType.allowsSoft(block) && block instanceof RatedInsulator rated)
            return InsulatorOnWirePlacement.placeOnWire(wire, msg.segmentIndex, point,
                    block.m_5456_(), rated.getRating(block.m_49966_()), level);
        return false;
    }
}
