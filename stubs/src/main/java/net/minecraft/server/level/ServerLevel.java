// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel: the server side level of a MinecraftServer.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /** Positions sent block updates since the last broadcast (the chunk holders' changed blocks). */
    private final Set<BlockPos> changed = new LinkedHashSet<>();

    public ServerLevel(MinecraftServer server) {
        super(false, server.m_206579_());
        this.server = server;
    }

    @Override
    public RecipeManager m_7465_() {
        return server.m_129894_();
    }

    /** sendBlockUpdated: the position goes to the clients with the broadcast after this tick. */
    @Override
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
        super.m_7260_(pos, old, now, flags);
        changed.add(pos.m_7949_());
    }

    /** players */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /** tryAddFreshEntityWithPassengers */
    public boolean m_8860_(Entity e) {
        // Unlike the game, passengers are not added with the entity here.
        return m_7967_(e);
    }

    /** sendParticles: recorded; returns how many players would see them. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        particles.add(new Particles(type, new Vec3(x, y, z), count, new Vec3(dx, dy, dz), speed));
        // Every player in the level is counted, while the game counts only players near enough to
        // receive the particles.
        return m_6907_().size();
    }

    /** One tick, with random ticks for blocks that take them (3 per 4096 blocks a tick, as in the game); then the changed blocks and the entities go to the clients. */
    @Override
    public void tick() {
        for (var e : List.copyOf(blocks().entrySet())) {
            BlockState s = e.getValue();
            if (s.m_60734_().properties().randomTicks && m_213780_().m_188503_(4096) < 3 && m_8055_(e.getKey()) == s)
                s.m_60734_().m_213898_(s, this, e.getKey(), m_213780_());
        }
        super.tick();
        List<BlockPos> sent = List.copyOf(changed);
        changed.clear();
        dev.architectury.networking.NetworkManager.broadcastBlocks(this, sent);
        dev.architectury.networking.NetworkManager.trackEntities(this);
    }

    @Override
    public String toString() {
        return "ServerLevel[overworld]";
    }
}
