// Stand-in for Architectury's dev.architectury.event.events.common.LifecycleEvent: setup and server lifecycle events, fired by the launcher.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Lacks Architectury's SERVER_LEVEL_SAVE event, which fires when a server level saves.
 */
public interface LifecycleEvent {
    /** Common setup, after registration. */
    Event<Runnable> SETUP = new Event<>(Runnable.class);
    Event<ServerState> SERVER_BEFORE_START = new Event<>(ServerState.class);
    Event<ServerState> SERVER_STARTING = new Event<>(ServerState.class);
    Event<ServerState> SERVER_STARTED = new Event<>(ServerState.class);
    Event<ServerState> SERVER_STOPPING = new Event<>(ServerState.class);
    Event<ServerState> SERVER_STOPPED = new Event<>(ServerState.class);
    Event<ServerLevelState> SERVER_LEVEL_LOAD = new Event<>(ServerLevelState.class);
    Event<ServerLevelState> SERVER_LEVEL_UNLOAD = new Event<>(ServerLevelState.class);

    @FunctionalInterface
    interface ServerState {
        void stateChanged(MinecraftServer server);
    }

    @FunctionalInterface
    interface ServerLevelState {
        void act(ServerLevel level);
    }
}
