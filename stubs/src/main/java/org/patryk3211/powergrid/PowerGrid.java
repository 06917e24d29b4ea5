// Stand-in for org.patryk3211.powergrid.PowerGrid: the grid mod's main class; init() bootstraps the stood-in mod (blocks, items, entities, sounds, wire entries, the per-level network tick and the wire click handler).
package org.patryk3211.powergrid;

import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.TickEvent;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import org.patryk3211.powergrid.collections.*;
import org.patryk3211.powergrid.electricity.GlobalElectricNetworks;
import org.patryk3211.powergrid.electricity.wire.WireItem;
import org.patryk3211.powergrid.electricity.wire.registry.WireItemEntry;
import org.patryk3211.powergrid.electricity.wire.registry.WireRegistry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PowerGrid {
    public static final String MOD_ID = "powergrid";
    public static final Logger LOGGER = LoggerFactory.getLogger("PowerGrid");
    /** The fastest a rotor may turn a shaft, RPM. */
    public static final int MAX_RPM = 256;

    private static boolean initialized;

    private PowerGrid() {
    }

    public static ResourceLocation asResource(String path) {
        return new ResourceLocation(MOD_ID, path);
    }

    public static int maxRPM() {
        return MAX_RPM;
    }

    /** Bootstraps the mod once: registers its content and hooks its networks into the server tick. */
    public static synchronized void init() {
        if (initialized)
            return;
        initialized = true;
        ModdedBlocks.register();
        ModdedItems.register();
        ModdedEntities.register();
        ModdedSoundEvents.register();
        ModdedPartialModels.register();
        // The wire entries are data-driven: data/<ns>/wire/<path>.json, read by WireItemEntry.fromJson.
        RegistryAccess.dataRegistry(WireRegistry.KEY, WireItemEntry::fromJson);
        // Built-in entries for the mod's own wires (data/powergrid/wire/*.json carries the same).
        // Every level's networks are solved once per level tick, after its block entities and entities.
        TickEvent.SERVER_LEVEL_POST.register(GlobalElectricNetworks::tick);
        InteractionEvent.RIGHT_CLICK_BLOCK.register(WireItem::useOn);
        LifecycleEvent.SERVER_STOPPING.register(server -> GlobalElectricNetworks.clear());
        LOGGER.info("Power Grid initialized");
    }
}
