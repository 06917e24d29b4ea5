package com.lorlenia.insulator;

import static com.lorlenia.Act.click;
import static com.lorlenia.Act.hold;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lorlenia.content.debug.DebugVoltageSourceBlockEntity;
import org.patryk3211.powergrid.electricity.grounding.GroundingRodBlockEntity.GroundingRodDamageSource;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * B2 insulation protection and B6 wire clamps (and the disc stack's rating of B3), driven on the
 * dev edition by the debug voltage source, whose volts come from ppg_voltage.txt in the game
 * folder; devices are joined to its positive terminal by wires laid with the wire item.
 */
class DevEditionInsulationTest {
    static Launcher.Game game;
    static ServerLevel level;
    static ServerPlayer player;
    static Path gameDir;
    /**
     * Every source's line is rewritten on each change, so the map keeps all of them. Entries are
     * kept across tests, in first-set order.
     */
    static final Map<BlockPos, String> settings = new LinkedHashMap<>();
    /**
     * The stamp rises 1 s on every write, so each file carries a later modification time than the
     * last, even for writes within the same second.
     */
    static long stamp = 1_000_000_000_000L;

    @BeforeAll
    static void start() throws IOException {
        // Each run gets its own game folder, so the voltage file starts empty.
        gameDir = Files.createTempDirectory("lorlenia-game");
        System.setProperty("lorlenia.gameDir", gameDir.toString());
        game = Launcher.start(Dist.DEDICATED_SERVER);
        level = game.level();
        player = game.player();
        player.m_146926_(-90); // looking at the sky: clicks land where the test says
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    /** Writes a source's line of ppg_voltage.txt, then lets the sources poll it. */
    static void volts(BlockPos source, String value) throws Exception {
        // Putting an existing key replaces its value while its line keeps its place.
        settings.put(source, value);
        StringBuilder text = new StringBuilder();
        settings.forEach((p, v) -> text.append(p.m_123341_()).append(',').append(p.m_123342_()).append(',')
                .append(p.m_123343_()).append(" = ").append(v).append('\n'));
        Path file = gameDir.resolve("ppg_voltage.txt");
        Files.writeString(file, text);
        Files.setLastModifiedTime(file, FileTime.fromMillis(stamp += 1000));
        Thread.sleep(300); // the file is looked at no more than every 250 ms
        game.tick(12); // a source polls every 10 ticks
    }

    /** Places a debug source on a new floor block at x, z and returns it. */
    static BlockPos source(int x, int z) {
        BlockPos floor = new BlockPos(x, 64, z);
        level.m_46597_(floor, Blocks.f_50075_.m_49966_());
        hold(player, "debug_voltage_source", 1);
        click(player, floor, Direction.UP);
        return floor.m_7494_();
    }

    /** Places a device (sneaking: as a block of its own) on the floor block next to pos, east. */
    static BlockPos device(BlockPos beside, String id) {
        BlockPos floor = beside.m_7918_(2, -1, 0);
        level.m_46597_(floor, Blocks.f_50075_.m_49966_());
        // Sneaking is reset after the click, so later clicks do not sneak.
        player.setShiftKeyDown(true);
        hold(player, id, 1);
        click(player, floor, Direction.UP);
        player.setShiftKeyDown(false);
        return floor.m_7494_();
    }

    /** Lays a wire from the source's positive terminal (east side) to the device's terminal. */
    static void wire(String wireId, BlockPos source, BlockPos device) {
        wire(wireId, source, Direction.EAST, device);
    }

    static void wire(String wireId, BlockPos from, Direction face, BlockPos device) {
        hold(player, wireId, 64);
        // Both ends must take the click, or no wire is laid.
        assertTrue(click(player, from, face).m_19077_());
        assertTrue(click(player, device, Direction.NORTH).m_19077_());
    }

    static double current(BlockPos source) {
        return Math.abs(((DebugVoltageSourceBlockEntity) level.m_7702_(source)).getCurrent());
    }

    /** The source's current after each of the next ticks. */
    static List<Double> run(BlockPos source, int ticks) {
        List<Double> out = new ArrayList<>();
        for (int i = 0; i < ticks; i++) {
            game.tick();
            out.add(current(source));
        }
        return out;
    }

    static boolean flashed(BlockPos device) {
        return level.m_7702_(device).m_187482_().m_128471_("ppgFlashed");
    }

    static long zaps() {
        return player.hurts.stream().filter(h -> h.source() instanceof GroundingRodDamageSource && h.amount() == 1).count();
    }

    @Test
    void insulatorArcsAboveItsHeadroomAndTheArcGoesOutBelowHalfAnAmpAfter20Ticks() throws Exception {
        // Each test uses its own z row, 10 apart, so the sources and wires do not touch.
        BlockPos src = source(0, 0);
        // The post arcs above 1 kV × 1.6 = 1600 V, so 1500 V must not arc and 1700 V must.
        BlockPos post = device(src, "insulator_1kv_a"); // 1 kV: arcs above 1 kV x 1.6
        wire("lorlenia:copper_wire_8awg", src, post);
        volts(src, "1500 @ 0.2");
        assertTrue(run(src, 30).stream().allMatch(i -> i < 1e-3));

        volts(src, "1700 @ 0.2"); // the arc carries about 0.2 A: it goes out, and strikes again
        List<Double> trace = run(src, 80);
        List<Integer> burns = new ArrayList<>();
        int length = 0;
        // A burn is counted only between two off samples. A burn already running when the trace
        // starts, or still running at its end, is not measured.
        boolean seenOff = false;
        for (double i : trace) {
            if (i > 0.1) length++;
            else {
                if (seenOff && length > 0) burns.add(length);
                seenOff = true;
                length = 0;
            }
        }
        assertFalse(burns.isEmpty(), trace.toString());
        // Each burn must last at least 20 ticks before the arc can go out.
        assertTrue(burns.stream().allMatch(n -> n >= 20), burns.toString());

        volts(src, "1700 @ 10"); // about 9.5 A: it keeps burning
        assertTrue(run(src, 60).stream().allMatch(i -> i > 9), "sustained");
        volts(src, "100 @ 10"); // far below the rating, but still 5.5 A through the arc
        assertTrue(run(src, 40).stream().allMatch(i -> i > 5));
        volts(src, "1 @ 10");
        assertTrue(current(src) < 1e-3);
        assertFalse(flashed(post));
    }

    @Test
    void aboveFourTimesTheRatingItFlashesOverForGoodAndSavesIt() throws Exception {
        BlockPos src = source(0, 10);
        BlockPos post = device(src, "insulator_1kv_a");
        wire("lorlenia:copper_wire_8awg", src, post);
        volts(src, "3900 @ 10");
        volts(src, "1 @ 10");
        game.tick(25);
        assertTrue(current(src) < 1e-3);
        assertFalse(flashed(post));

        volts(src, "4100 @ 10");
        volts(src, "1 @ 10");
        // 1 V through the 0.1 ohm source and the 1 ohm flashover path, for good.
        assertTrue(run(src, 60).stream().allMatch(i -> i > 0.85 && i < 0.95));
        assertTrue(flashed(post));
    }

    @Test
    void whileConductingGroundedEntitiesInRangeAreZappedEvery10Ticks() throws Exception {
        BlockPos src = source(0, 20);
        BlockPos post = device(src, "insulator_1kv_a");
        wire("lorlenia:copper_wire_8awg", src, post);
        // 175 A through the 8 ohm arc: the danger radius is 8 x 175 / (2 pi 48), about 4.6 blocks.
        volts(src, "1700 @ 1000");
        player.m_6034_(post.m_123341_() + 0.5, post.m_123342_(), post.m_123343_() - 2.5);
        player.onGround = true;
        long before = zaps();
        game.tick(40);
        // With one zap every 10 ticks, 40 ticks give 4 zaps.
        assertEquals(4, zaps() - before);

        player.onGround = false; // jumping
        before = zaps();
        game.tick(40);
        assertEquals(0, zaps() - before);

        player.onGround = true;
        player.m_6034_(post.m_123341_() + 0.5, post.m_123342_(), post.m_123343_() - 6.5); // out of range
        game.tick(40);
        // `before` is not reset, so this count also covers the jumping span.
        assertEquals(0, zaps() - before);

        player.m_6034_(post.m_123341_() + 0.5, post.m_123342_(), post.m_123343_() - 2.5);
        volts(src, "1 @ 1000"); // the arc goes out
        before = zaps();
        game.tick(40);
        assertEquals(0, zaps() - before);
        // The player is moved far off, so later tests are not in range of this arc.
        player.m_6034_(0, 80, -40);
    }

    @Test
    void theGridModsConnectorIsProtectedThroughTheMixin() throws Exception {
        BlockPos src = source(0, 30);
        BlockPos connector = device(src, "powergrid:wire_connector");
        wire("lorlenia:copper_wire_8awg", src, connector);
        volts(src, "1500 @ 10");
        assertTrue(run(src, 20).stream().allMatch(i -> i < 1e-3));
        volts(src, "1700 @ 10");
        assertTrue(run(src, 20).stream().allMatch(i -> i > 9));
    }

    @Test
    void aDiscStackIsRated70kVPerDisc() throws Exception {
        BlockPos one = source(0, 40);
        BlockPos oneDisc = device(one, "insulator_stack_70kv");
        wire("lorlenia:copper_wire_8awg", one, oneDisc);
        BlockPos two = source(0, 50);
        BlockPos twoDiscs = device(two, "insulator_stack_70kv");
        hold(player, "insulator_stack_70kv", 1);
        // A second disc is used on the stack, so it holds two.
        click(player, twoDiscs, Direction.NORTH);
        wire("lorlenia:copper_wire_8awg", two, twoDiscs);
        // 100 kV is above 70 kV x 1.13 headroom, below 140 kV x 1.09.
        volts(one, "100k @ 1");
        volts(two, "100k @ 1");
        game.tick(5);
        assertTrue(current(one) > 0.9);
        assertTrue(current(two) < 1e-3);
    }

    @Test
    void aClampIsRatedByItsWeakestWireWithoutHeadroomOrFlashoverAndABareWireArcsForGood() throws Exception {
        BlockPos src = source(0, 60);
        BlockPos clamp = device(src, "wire_clamp");
        wire("lorlenia:insulated_copper_wire_24awg", src, clamp); // 120 V insulation
        // The clamp takes its rating from the 120 V insulation with no headroom, so 115 V holds.
        volts(src, "115 @ 0.2");
        assertTrue(run(src, 20).stream().allMatch(i -> i < 1e-3));
        volts(src, "125 @ 0.2"); // arcs at the rating itself
        assertTrue(run(src, 10).stream().allMatch(i -> i > 0.1));
        volts(src, "600 @ 10"); // five times the rating: no flashover
        volts(src, "1 @ 10");
        game.tick(25);
        assertTrue(current(src) < 1e-3);
        assertFalse(flashed(clamp));

        // A bare wire on the clamp as well: rated 0, it arcs at 1 V and never goes out.
        BlockPos floor = clamp.m_7918_(0, -1, 3);
        level.m_46597_(floor, Blocks.f_50075_.m_49966_());
        player.setShiftKeyDown(true);
        hold(player, "powergrid:wire_connector", 1);
        click(player, floor, Direction.UP);
        player.setShiftKeyDown(false);
        // A bare wire runs from the clamp's north face to a connector three blocks south, so the
        // clamp's weakest wire is bare.
        wire("lorlenia:copper_wire_8awg", clamp, Direction.NORTH, floor.m_7494_());
        game.tick(12);
        assertTrue(run(src, 60).stream().allMatch(i -> i > 0.1));
    }
}
