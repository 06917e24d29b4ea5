package com.lorlenia.content.ac;

import com.lorlenia.LorleNia;
import com.lorlenia.registry.PPGContent;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.patryk3211.powergrid.collections.ModdedBlocks;
import org.patryk3211.powergrid.collections.ModdedItems;
import org.patryk3211.powergrid.electricity.wire.BlockWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;
import org.patryk3211.powergrid.electricity.wireconnector.ConnectorBlock;

/**
 * Auto-runner for the AC rectifier test: on a dev (non-production) run it
 * places an {@link AcRectifierTestBlock} and a wire connector, hangs a wire
 * between them after a few ticks, lets the simulation run, logs completion,
 * then halts the server.
 *
 * <p>This is a no-op in production builds.
 */
public class AcDebugServerHook {

    /**
     * Counted in END-phase server ticks after the start event, so the wire goes up about half a
     * second after both blocks are placed.
     */
    private static final int WIRE_TICK = 10;   // tick at which the wire is hung
    private static final int RUN_TICKS = 200;  // ~10s of simulation at 20 TPS
    /**
     * Counts from the first tick after activation; onServerTick never resets it, so the run
     * happens at most once per hook instance.
     */
    private int ticks = 0;
    private boolean active = false;
    private boolean wired = false;
    private BlockPos posA;
    private BlockPos posB;

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // Only on a dev (non-production) run, and only when the server check passes.
        if (FMLEnvironment.production || !event.getServer().m_6982_()) return;
        ServerLevel overworld = event.getServer().m_129783_();
        // The test rectifier sits three blocks above the overworld spawn point, with the connector
        // two blocks along from it on the same row.
        posA = overworld.m_220360_().m_6630_(3);
        posB = posA.m_122030_(2);
        // Both placements use the blocks' default states, so their block entities exist before the
        // wire tick refers to posA and posB.
        overworld.m_46597_(posA, PPGContent.AC_RECTIFIER_TEST_BLOCK.get().m_49966_());
        overworld.m_46597_(posB, ModdedBlocks.WIRE_CONNECTOR.get().m_49966_());
        active = true;
        LorleNia.LOGGER.info("[AC-DEBUG] placed rectifier test at {} and connector at {}; wiring at tick {}, halt at {}.",
                posA, posB, WIRE_TICK, RUN_TICKS);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Counting only the END phase makes ticks advance once per server tick, not twice.
        if (!active || event.phase != TickEvent.Phase.END) return;
        ticks++;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        ServerLevel overworld = server.m_129783_();

        // The wired flag keeps the wire from being spawned again on every tick past WIRE_TICK.
        if (!wired && ticks >= WIRE_TICK) {
            // Terminal index 0 is the single terminal each block exposes.
            BlockWireEndpoint e1 = new BlockWireEndpoint(posA, 0);
            BlockWireEndpoint e2 = new BlockWireEndpoint(posB, 0);
            ItemStack wireStack = new ItemStack(ModdedItems.WIRE.get());
            // The wire is built from one wire item stack between the two endpoints and only takes
            // effect once added to the level.
            HangingWireEntity wire = HangingWireEntity.create(overworld, e1, e2, wireStack, 1f);
            overworld.m_7967_(wire);
            wired = true;
            LorleNia.LOGGER.info("[AC-DEBUG] wire connected between sources.");
        }

        // Clearing active after the halt request stops any further ticks from halting again or
        // logging completion twice.
        if (ticks >= RUN_TICKS) {
            LorleNia.LOGGER.info("[AC-DEBUG] run complete, halting server.");
            server.m_7570_(false);
            active = false;
        }
    }
}
