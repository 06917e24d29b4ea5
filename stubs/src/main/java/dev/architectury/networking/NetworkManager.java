// Stand-in for Architectury's dev.architectury.networking.NetworkManager: packet channels by id, encoded to bytes and delivered between the server and the local client.
package dev.architectury.networking;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * One process plays both ends. A packet is copied byte for byte into a fresh buffer, handed to the
 * receiver registered for its id on the other side, and {@link PacketContext#queue} runs the task
 * at once (the caller is the game thread). Client-bound packets reach the client player linked to
 * the target server player by {@link #connect}; server-bound packets come from the linked server
 * player. Every packet sent is kept in {@link #sent()}.
 */
public final class NetworkManager {
    private NetworkManager() {}

    public enum Side { S2C, C2S }

    @FunctionalInterface
    public interface NetworkReceiver {
        void receive(FriendlyByteBuf buf, PacketContext context);
    }

    public interface PacketContext {
        Player getPlayer();

        void queue(Runnable runnable);
    }

    /** A packet as sent: direction, id, the server player it went to or came from, and its bytes. */
    public record SentPacket(Side side, ResourceLocation id, ServerPlayer player, byte[] data, boolean delivered) { }

    private static final Map<Side, Map<ResourceLocation, NetworkReceiver>> RECEIVERS = new HashMap<>();
    private static final Map<ServerPlayer, Player> CLIENTS = new LinkedHashMap<>();
    private static final List<SentPacket> SENT = Collections.synchronizedList(new ArrayList<>());
    private static ServerPlayer localServerPlayer;
    /** Per client player, the ids of the server entities it has a copy of. */
    private static final Map<Player, java.util.Set<Integer>> TRACKED = new HashMap<>();

    static {
        RECEIVERS.put(Side.S2C, new HashMap<>());
        RECEIVERS.put(Side.C2S, new HashMap<>());
    }

    public static Side s2c() { return Side.S2C; }

    public static Side c2s() { return Side.C2S; }

    public static void registerReceiver(Side side, ResourceLocation id, NetworkReceiver receiver) {
        if (RECEIVERS.get(side).putIfAbsent(id, receiver) != null)
            throw new IllegalStateException("Receiver for " + id + " (" + side + ") registered twice");
    }

    public static boolean hasReceiver(Side side, ResourceLocation id) { return RECEIVERS.get(side).containsKey(id); }

    /**
     * Links the local client's player to its player on the server; client may be null (no client
     * side). A client joins as in the game: it gets the server's recipes, then the blocks and block
     * entities of the level (the chunks).
     */
    public static void connect(ServerPlayer serverPlayer, Player clientPlayer) {
        CLIENTS.put(serverPlayer, clientPlayer);
        localServerPlayer = serverPlayer;
        if (clientPlayer == null) return;
        Level level = serverPlayer.m_9236_();
        sendRecipes(level.m_7465_(), clientPlayer.m_9236_().m_7465_());
        sendBlocks(level, clientPlayer.m_9236_(), level.blocks().keySet());
    }

    /**
     * The game's recipe update on join: every recipe is written with its serializer's toNetwork into
     * one buffer, read back in order with fromNetwork, and the client's manager holds what was read.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void sendRecipes(RecipeManager server, RecipeManager client) {
        List<Recipe<?>> recipes = List.copyOf(server.m_44051_());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // Unlike the game's recipe packet, no serializer id or recipe id is written; reading takes
        // both from the server's own recipe.
        for (Recipe recipe : recipes) recipe.m_7707_().m_6178_(buf, recipe);
        List<Recipe<?>> read = new ArrayList<>();
        for (Recipe<?> recipe : recipes) read.add(recipe.m_7707_().m_8005_(recipe.m_6423_(), buf));
        if (buf.readableBytes() > 0) throw new IllegalStateException("Recipes left " + buf.readableBytes() + " bytes unread");
        client.m_44024_(read);
    }

    /**
     * The game's chunk and block update packets: the client level takes the server's state at each
     * position (flags 19, as the client sets it), then each block entity there gets the update tag of
     * the server's through handleUpdateTag.
     */
    static void sendBlocks(Level serverLevel, Level clientLevel, Collection<BlockPos> positions) {
        for (BlockPos pos : positions) clientLevel.m_7731_(pos, serverLevel.m_8055_(pos), 19);
        for (BlockPos pos : positions) {
            BlockEntity be = serverLevel.m_7702_(pos), copy = clientLevel.m_7702_(pos);
            if (be != null && copy != null) copy.handleUpdateTag(be.m_5995_());
        }
    }

    /** After a server level tick: the positions sent block updates go to every linked client in that level. */
    public static void broadcastBlocks(Level serverLevel, Collection<BlockPos> changed) {
        for (Map.Entry<ServerPlayer, Player> link : CLIENTS.entrySet())
            if (link.getValue() != null && link.getKey().m_9236_() == serverLevel)
                sendBlocks(serverLevel, link.getValue().m_9236_(), changed);
    }

    /** The server player of the local client (null when none is linked). */
    public static ServerPlayer localServerPlayer() { return localServerPlayer; }

    public static void disconnect(ServerPlayer serverPlayer) {
        Player client = CLIENTS.remove(serverPlayer);
        if (client != null) TRACKED.remove(client);
        if (localServerPlayer == serverPlayer) localServerPlayer = null;
    }

    public static List<SentPacket> sent() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    /** Client to server, from the local client's player. */
    public static void sendToServer(ResourceLocation id, FriendlyByteBuf buf) {
        // The packet comes from the server player linked last; with none linked, it is only logged
        // as undelivered.
        deliver(Side.C2S, id, buf, localServerPlayer, localServerPlayer);
    }

    public static void sendToPlayer(ServerPlayer player, ResourceLocation id, FriendlyByteBuf buf) {
        deliver(Side.S2C, id, buf, CLIENTS.get(player), player);
    }

    public static void sendToPlayers(Iterable<ServerPlayer> players, ResourceLocation id, FriendlyByteBuf buf) {
        byte[] data = bytes(buf);
        for (ServerPlayer p : players)
            sendToPlayer(p, id, new FriendlyByteBuf(Unpooled.wrappedBuffer(data)));
    }

    /** The spawn packet of an entity: the client adds a copy of it by type, id and position. */
    public static Packet<ClientGamePacketListener> createAddEntityPacket(Entity entity) {
        return new AddEntityPacket(entity);
    }

    public static final class AddEntityPacket implements Packet<ClientGamePacketListener> {
        private final Entity entity;

        AddEntityPacket(Entity entity) { this.entity = entity; }

        /** On the client: adds a copy of the entity (same type and id, loaded from its spawn data). */
        void spawn(net.minecraft.world.level.Level clientLevel) {
            Entity copy = entity.type().create(clientLevel);
            if (copy == null) return;
            copy.setId(entity.m_19879_());
            copy.readSpawnData(entity.spawnData());
            clientLevel.m_7967_(copy);
        }
    }

    /**
     * The game's entity tracking, after each server level tick: each entity of the level whose spawn
     * packet is an {@link AddEntityPacket} gets a copy in the level of every linked client player in
     * that level, and the copy is discarded once the server entity is gone.
     */
    public static void trackEntities(net.minecraft.world.level.Level serverLevel) {
        for (Map.Entry<ServerPlayer, Player> link : CLIENTS.entrySet()) {
            Player client = link.getValue();
            if (client == null || link.getKey().m_9236_() != serverLevel) continue;
            net.minecraft.world.level.Level clientLevel = client.m_9236_();
            java.util.Set<Integer> tracked = TRACKED.computeIfAbsent(client, c -> new java.util.HashSet<>());
            tracked.removeIf(id -> {
                if (serverLevel.m_6815_(id) != null) return false;
                Entity copy = clientLevel.m_6815_(id);
                if (copy != null) copy.m_146870_();
                return true;
            });
            // Every entity of the level is copied, whatever its distance, and only once. The game
            // tracks only entities within tracking range of the player and keeps sending their
            // movement and data.
            for (Entity e : serverLevel.entities())
                if (!tracked.contains(e.m_19879_()) && e.m_5654_() instanceof AddEntityPacket packet) {
                    packet.spawn(clientLevel);
                    tracked.add(e.m_19879_());
                }
        }
    }

    private static byte[] bytes(FriendlyByteBuf buf) {
        byte[] data = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), data);
        return data;
    }

    /** receiverPlayer is the player on the receiving side (null: nobody there); logged is the server player. */
    private static void deliver(Side side, ResourceLocation id, FriendlyByteBuf buf, Player receiverPlayer, ServerPlayer logged) {
        byte[] data = bytes(buf);
        NetworkReceiver receiver = RECEIVERS.get(side).get(id);
        boolean delivered = receiverPlayer != null && receiver != null;
        SENT.add(new SentPacket(side, id, logged, data, delivered));
        if (!delivered)
            return;
        FriendlyByteBuf copy = new FriendlyByteBuf(Unpooled.wrappedBuffer(data));
        receiver.receive(copy, new PacketContext() {
            @Override public Player getPlayer() { return receiverPlayer; }

            @Override public void queue(Runnable runnable) { runnable.run(); }
        });
        if (copy.readableBytes() > 0)
            throw new IllegalStateException("Packet " + id + " (" + side + ") left " + copy.readableBytes()
                    + " bytes unread");
    }
}
