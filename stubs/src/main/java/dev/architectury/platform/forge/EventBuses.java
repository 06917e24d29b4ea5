// Stand-in for Architectury's dev.architectury.platform.forge.EventBuses: the mod event bus of each mod id.
package dev.architectury.platform.forge;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.eventbus.api.IEventBus;

public final class EventBuses {
    private static final Map<String, IEventBus> BUSES = new HashMap<>();

    private EventBuses() {}

    public static void registerModEventBus(String modId, IEventBus bus) {
        if (BUSES.putIfAbsent(modId, bus) != null)
            throw new IllegalStateException("Mod event bus of " + modId + " registered twice");
    }
}
