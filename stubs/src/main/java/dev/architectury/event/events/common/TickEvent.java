// Stand-in for Architectury's dev.architectury.event.events.common.TickEvent: server, level and player ticks, before and after.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Lacks the player tick events PLAYER_PRE and PLAYER_POST that Architectury provides.
 */
public interface TickEvent<T> {
    Event<Server> SERVER_PRE = new Event<>(Server.class);
    Event<Server> SERVER_POST = new Event<>(Server.class);
    Event<ServerLevelTick> SERVER_LEVEL_PRE = new Event<>(ServerLevelTick.class);
    Event<ServerLevelTick> SERVER_LEVEL_POST = new Event<>(ServerLevelTick.class);

    void tick(T instance);

    @FunctionalInterface
    interface Server extends TickEvent<MinecraftServer> { }

    @FunctionalInterface
    interface ServerLevelTick extends TickEvent<ServerLevel> { }
}
