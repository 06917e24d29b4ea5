// Stand-in for the power-grid mod's org.patryk3211.powergrid.electricity.GlobalElectricNetworks: the per-level electrical networks and their tick.
package org.patryk3211.powergrid.electricity;

import net.minecraft.world.level.Level;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds one {@link WorldNetworks} per level. The grid mod's {@code PowerGrid.init()} registers
 * {@link #tick(Level)} on Architectury's server level post-tick event, so every network of a level
 * is solved once per level tick.
 */
public final class GlobalElectricNetworks {
    private static final Map<Level, WorldNetworks> WORLDS = new WeakHashMap<>();

    private GlobalElectricNetworks() {
    }

    /** The level's networks, created on first use. */
    public static synchronized WorldNetworks getWorldNetworks(Level level) {
        return WORLDS.computeIfAbsent(level, WorldNetworks::new);
    }

    /** Steps every network of {@code level} through one game tick. */
    public static void tick(Level level) {
        getWorldNetworks(level).tick();
    }

    /** Forgets every level's networks. */
    public static synchronized void clear() {
        WORLDS.clear();
    }
}
