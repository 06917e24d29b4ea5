/*
 * Builds a debug voltage source feeding an 8-block copper span to a connector, then puts players
 * into the span and checks their recorded hurts against the current the source reports. The source
 * voltage is set only by rewriting a control file in a temporary game directory, which is named by
 * a system property and written before the launcher starts. One client game is started for the
 * class and shared by all tests, so each test builds its own row (z = 0, 10, 20, 30) and any state
 * a test changes, such as held sneak keys, must be put back before it ends.
 */
package com.lorlenia.wireclient;

import static org.junit.jupiter.api.Assertions.*;

import com.lorlenia.Act;
import com.lorlenia.content.debug.DebugVoltageSourceBlockEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.patryk3211.powergrid.collections.ModdedItems;

/**
 * C7 on a client run of the dev edition: a debug voltage source (set through its control file) feeds
 * a bare wire hung to a connector; players walk into the wire.
 */
class DevEditionElectrocutionTest {
    static Launcher.Game game;
    static Hands h;
    static Path voltFile;
    /**
     * Starting modification time in milliseconds; each volts call adds 10 000 before setting it,
     * so every rewrite carries a later time than the one before (the first call sets 1 010 000).
     */
    static long stamp = 1_000_000L;

    @BeforeAll
    static void start() throws Exception {
        Path dir = Files.createTempDirectory("shock-game");
        System.setProperty("lorlenia.gameDir", dir.toString());
        voltFile = dir.resolve("ppg_voltage.txt");
        Files.writeString(voltFile, "limit = 1e9\n");
        game = Launcher.start(Dist.CLIENT);
        h = new Hands(game);
    }

    /** Sets every source to the volts by editing the control file, as a player would; they pick it up within a second. */
    static void volts(double v) throws Exception {
        // The limit line is written again on every call so a rewrite never drops it; volts(200)
        // passes a double, so the line reads "default = 200.0".
        Files.writeString(voltFile, "limit = 1e9\ndefault = " + v + "\n");
        Files.setLastModifiedTime(voltFile, FileTime.fromMillis(stamp += 10_000));
        // The sleep plus 25 ticks gives the sources time to see the changed file before the caller
        // measures anything.
        Thread.sleep(300);
        game.tick(25);
    }

    /** A debug source at (0,1,z) whose positive terminal feeds an 8-block bare copper span to a connector; the source. */
    static DebugVoltageSourceBlockEntity line(int z) {
        BlockPos at = new BlockPos(0, 1, z);
        // Puts a block beneath the source position so there is a top face to use the item on.
        h.level.m_7731_(at.m_7495_(), Blocks.f_50075_.m_49966_(), 3);
        h.player.m_21008_(InteractionHand.MAIN_HAND,
                new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("lorlenia", "debug_voltage_source"))));
        // The hit lands at the centre of the top face of the block below (its centre raised by
        // 0.5), so the placed source ends up at the position at.
        ForgeHooks.useItemOn(h.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(at.m_7495_()).m_82520_(0, 0.5, 0), Direction.UP, at.m_7495_(), false));
        // Joins terminal 0 of the source to terminal 0 of a connector 8 blocks along x in the same
        // row.
        Act.wire(h.player, ModdedItems.WIRE.get(), at, 0, h.connector(new BlockPos(8, 1, z)), 0);
        // Keeps the client-run player clear of the span so only the walkers tested here touch the
        // wire.
        h.player.m_6034_(0, 40, z); // out of the way
        game.tick(5);
        return (DebugVoltageSourceBlockEntity) h.level.m_7702_(at);
    }

    /** A survival player of the server alone (no client), standing in the wire at its middle. */
    static ServerPlayer walker(int z) {
        ServerPlayer p = new ServerPlayer(h.level);
        // x 4.5 is halfway between the block centres at x 0.5 and 8.5, and z + 0.6 lies just off
        // the row centre at z + 0.5, inside the hanging wire.
        p.m_6034_(4.5, 0.6, z + 0.6);
        h.level.m_7967_(p);
        return p;
    }

    static List<String> shocks(LivingEntity e) {
        List<String> out = new ArrayList<>();
        // Strips the "DamageSource (" prefix and the closing parenthesis, so each entry reads as
        // id and amount, for example "lorlenia:electric_shock 16.0", which is the form the
        // assertions compare.
        for (LivingEntity.Hurt hurt : e.hurts) out.add(hurt.source().toString().replace("DamageSource (", "").replace(")", "") + " " + hurt.amount());
        return out;
    }

    @Test
    void c7AboveA150MilliampsBodyCurrentAContactIsLethal() throws Exception {
        var source = line(0);
        volts(1000);
        ServerPlayer p = walker(0);
        double amps = 0;
        // Runs at most 10 ticks and stops at the first hurt, keeping the highest current seen so
        // the check does not depend on the tick the shock lands.
        for (int i = 0; i < 10 && p.hurts.isEmpty(); i++) {
            game.tick();
            amps = Math.max(amps, source.getCurrent());
        }
        assertTrue(amps > 0.150, "body current " + amps);
        assertEquals(List.of("lorlenia:lethal_shock " + Float.MAX_VALUE), shocks(p));
        assertFalse(p.m_6084_());
        // Three more ticks after the death before the source current is expected back at zero.
        game.tick(3);
        assertEquals(0, source.getCurrent(), 1e-6, "the dead body leaves the circuit");
    }

    @Test
    void c7From30MilliampsAStandingBodyTakes16EveryTwentyTicks() throws Exception {
        var source = line(10);
        volts(200);
        ServerPlayer p = walker(10);
        List<Integer> at = new ArrayList<>();
        double amps = 0;
        // Records the index of each tick on which a new hurt appears; the current is sampled only
        // while the player is alive, so a dead body's zero does not enter the range check.
        for (int i = 0; i < 45; i++) {
            int before = p.hurts.size();
            game.tick();
            if (p.hurts.size() > before) at.add(i);
            if (p.m_6084_()) amps = Math.max(amps, source.getCurrent());
        }
        assertTrue(amps >= 0.030 && amps <= 0.150, "body current " + amps);
        assertEquals(List.of("lorlenia:electric_shock 16.0", "lorlenia:electric_shock 16.0"), shocks(p));
        assertEquals(20, at.get(1) - at.get(0));
        assertFalse(p.m_6084_(), "20 health do not outlast two shocks");
    }

    @Test
    void c7ASneakingSurvivorTakes10AndItsClientRecoilsAwayFromTheWire() throws Exception {
        int z = 20;
        line(z);
        volts(200);
        Minecraft mc = game.client();
        // Sneaking is set both on the client key and on the server player; the finally block
        // releases both because the shared game carries them into later tests.
        mc.f_91066_.keyShift.setDown(true);
        h.stand(4.5, 0.6, z + 0.8, 0, 0); // facing +z, the wire just behind
        h.player.setShiftKeyDown(true);
        Input input = h.local.input;
        try {
            for (int i = 0; i < 10 && h.player.hurts.isEmpty(); i++) game.tick();
            assertEquals(List.of("lorlenia:electric_shock 10.0"), shocks(h.player));
            assertTrue(h.player.m_6084_());
            // The reflex's phases are ClientStartTest's; here: the recoil leads away from this wire.
            h.player.m_6034_(4.5, 0.6, z + 3); // the recoil carries the player out of the wire
            // Two ticks after the move, the client's input fields must read as straight forward
            // movement and its motion along z must be positive, away from the wire.
            game.tick(2);
            assertTrue(input.f_108567_ > 0.9 && input.f_108568_ && Math.abs(input.f_108566_) < 0.1,
                    "straight forward, away from the wire: " + input.f_108567_ + " / " + input.f_108566_);
            assertTrue(h.local.m_20184_().f_82481_ > 0.1, "pushed away");
            // Twelve more ticks out of the wire must add no second hurt.
            game.tick(12);
            assertEquals(1, h.player.hurts.size());
        } finally {
            mc.f_91066_.keyShift.setDown(false);
            h.player.setShiftKeyDown(false);
        }
    }

    @Test
    void c7CreativeAndSpectatorsAreImmuneAndBelow30MilliampsNothingHappens() throws Exception {
        int z = 30;
        var source = line(z);
        volts(1000);
        // Both walkers stand at the same spot in the span.
        ServerPlayer creative = walker(z), spectator = walker(z);
        creative.setCreative(true);
        spectator.setSpectator(true);
        game.tick(30);
        // The current stays above 0.150 although neither is hurt, so the immunity comes from the
        // game mode, not from a broken circuit.
        assertTrue(source.getCurrent() > 0.150, "their bodies still carry " + source.getCurrent());
        assertEquals(List.of(), shocks(creative));
        assertEquals(List.of(), shocks(spectator));
        // Both are removed before the voltage drops so the next reading comes from the new walker
        // alone.
        creative.m_146870_();
        spectator.m_146870_();

        // At 50 volts the body current must fall between 0.005 and 0.030, and in that range no
        // hurt is recorded.
        volts(50);
        ServerPlayer p = walker(z);
        game.tick(30);
        assertTrue(source.getCurrent() > 0.005 && source.getCurrent() < 0.030, "body current " + source.getCurrent());
        assertEquals(List.of(), shocks(p));
    }
}
