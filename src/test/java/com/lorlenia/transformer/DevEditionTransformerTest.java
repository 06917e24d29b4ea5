/*
 * Integration tests for a debug voltage source that takes its settings from a text control file,
 * and for a DC transformer fed by it. start points the game folder at a fresh temp path and places
 * one source, which writes a template file. It then overwrites that file with a limit, one line
 * per source position and one unparsable line, and waits until the file is read again.
 * fedTransformer places a source with a transformer two blocks east and wires them together. Each
 * test uses its own source position, so all five file lines are set before any test runs.
 * tapChanger brings in a second player to make a live tap change on the LV side.
 */
package com.lorlenia.transformer;

import static org.junit.jupiter.api.Assertions.*;

import com.lorlenia.Act;
import com.lorlenia.content.debug.DebugVoltageSourceBlockEntity;
import com.lorlenia.content.transformer.DcTransformerBlockEntity;
import com.lorlenia.content.transformer.DcTransformerBushingsBlockEntity;
import com.lorlenia.content.transformer.DcTransformerTapBehaviour;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour.ValueSettings;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.patryk3211.powergrid.electricity.wire.BaseWireEntity;

/**
 * Dev edition: E6 (debug voltage source and its control file), and with it E1's coupling and E2's
 * tap-change hazards on a live transformer.
 */
class DevEditionTransformerTest {
    /**
     * All tests share these fields, because the game starts only once in start; each test
     * therefore works at its own positions, 20 blocks apart.
     */
    static Launcher.Game game;
    static ServerLevel level;
    static ServerPlayer player;
    /**
     * The game folder, passed to the launcher through the lorlenia.gameDir property;
     * ppg_voltage.txt is read from this folder.
     */
    static Path dir;
    // Sources, one per case, each with its own line in ppg_voltage.txt.
    static final BlockPos COUPLED = new BlockPos(0, 1, 0), HURT = new BlockPos(20, 1, 0),
            KILL = new BlockPos(40, 1, 0), EXPLODE = new BlockPos(60, 1, 0), SHORT = new BlockPos(80, 1, 0);

    /**
     * Order matters here: the property must be set before Launcher.start, and the SHORT source
     * must be placed and ticked before the file is overwritten, because that tick is what produces
     * the template checked below.
     */
    @BeforeAll
    static void start() throws Exception {
        // A game folder not there yet: the launcher makes it at start.
        dir = Files.createTempDirectory("lorlenia-game").resolve("run");
        System.setProperty("lorlenia.gameDir", dir.toString());
        game = Launcher.start(Dist.DEDICATED_SERVER);
        level = game.level();
        player = game.player();
        place("debug_voltage_source", SHORT);
        game.tick(1);
        // The first source found no ppg_voltage.txt and wrote the template.
        Path file = dir.resolve("ppg_voltage.txt");
        assertTrue(Files.readString(file).contains("default = 0"));
        // Each line is keyed x,y,z, as key builds it. 1k gives EXPLODE a thousand volts, and '10 @
        // 1' gives SHORT 10 V with a 1 A limit, as the first test reads back. The bogus line stays
        // in the file, and the tests still expect every keyed value to load.
        Files.writeString(file, String.join("\n", "limit = 10000",
                key(COUPLED) + " = 100", key(HURT) + " = 200", key(KILL) + " = 500", key(EXPLODE) + " = 1k",
                key(SHORT) + " = 10 @ 1  # 10 ohm in series", "bogus line", ""));
        // The file's time stamp is set 5 s ahead so that it is later than the time stamp of the
        // template written a moment before.
        Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() + 5000));
        Thread.sleep(300); // the file is looked at at most every 250 ms
    }

    /**
     * The block must not be air afterwards, so a refused placement fails here instead of in a
     * later step.
     */
    static void place(String id, BlockPos pos) {
        Act.place(player, id, pos);
        assertFalse(level.m_8055_(pos).m_60795_(), id + " placed");
    }

    /** A 1 kV / 115 V unit at base + 2 east, its HV bushings wired to the source. */
    static DcTransformerBlockEntity fedTransformer(BlockPos source) {
        // The transformer base sits at x + 2 on the source's row; its bushings are the block above
        // it.
        BlockPos base = source.m_7918_(2, 0, 0);
        place("debug_voltage_source", source);
        place("dc_transformer_1kv_115v_a", base);
        // Source terminals 0 and 1 go to terminals 0 and 1 of the block above the base, the side
        // that liveSideVoltage(true) reads.
        Act.wire(player, "copper_wire_0awg", source, 0, base.m_7494_(), 0);
        Act.wire(player, "copper_wire_0awg", source, 1, base.m_7494_(), 1);
        return (DcTransformerBlockEntity) level.m_7702_(base);
    }

    /**
     * Renders a position as the control file's key: HURT gives 20,1,0, which matches its line in
     * the file.
     */
    static String key(BlockPos p) {
        return p.m_123341_() + "," + p.m_123342_() + "," + p.m_123343_();
    }

    @Test
    void debugSourceReadsTheFileAndUseReportsVoltsCurrentAndLimit() {
        DebugVoltageSourceBlockEntity source = (DebugVoltageSourceBlockEntity) level.m_7702_(SHORT);
        // A short from + to -: 10 V behind 10 Ω (from the 1 A limit) drives 1 A.
        Act.wire(player, "copper_wire_0awg", SHORT, 0, SHORT, 1);
        game.tick(12);
        assertEquals(10f, source.getAppliedVoltage());
        assertEquals(1f, source.getCurrentLimit());
        assertEquals(1.0, source.getCurrent(), 0.01);

        // The list is emptied first so that get(0) is the reply to this use and not an earlier
        // message.
        player.messages.clear();
        Act.use(player, ItemStack.f_41583_, SHORT, Direction.UP);
        String said = player.messages.get(0).getString();
        assertTrue(said.contains("10.0 V") && said.contains("1.000 A") && said.contains("limit \u00A7f1.0 A"), said);
    }

    @Test
    void transformerGivesRatioTimesHvLessTheDropInItsWindingResistance() {
        DcTransformerBlockEntity be = fedTransformer(COUPLED);
        BlockPos head = be.m_58899_().m_7494_();
        DcTransformerBushingsBlockEntity top = (DcTransformerBushingsBlockEntity) level.m_7702_(head);
        game.tick(12);
        // Open LV: the full ratio.
        assertEquals(100, top.liveSideVoltage(true), 0.5);
        // For a 1 kV / 115 V unit, LV = 0.115 × HV, so an HV of 100 V gives an open-circuit LV of
        // 11.5 V.
        assertEquals(0.115 * top.liveSideVoltage(true), top.liveSideVoltage(false), 1e-3);

        // A load wire across LV: the LV voltage drops by I × R, R = 5 % of 115² / 15 kVA.
        BaseWireEntity load = Act.wire(player, "iron_wire_24awg", head, 2, head, 3);
        // Two ticks let the circuit settle with the load in place before it is read.
        game.tick(2);
        double hv = top.liveSideVoltage(true), lv = top.liveSideVoltage(false);
        double current = Math.abs(load.getCurrent());
        // Ohm's law on the load: its current must equal the LV voltage divided by its own
        // resistance.
        assertEquals(lv / load.getResistance(), current, 1e-3 * current);
        assertEquals(0.115 * hv - current * 0.05 * 115 * 115 / 15_000, lv, 1e-3);
        // The drop must be larger than 0.1 V, which holds only if the load draws more than about
        // 2.3 A.
        assertTrue(lv < 0.115 * hv - 0.1);

        // A tap change rebuilds the coupling: +10 % on HV lowers the ratio.
        be.getBehaviour(DcTransformerTapBehaviour.HV_TYPE).setValueSettings(player, new ValueSettings(0, 100), false);
        // The load is removed before measuring, so the check below sees the open-circuit ratio
        // again.
        load.m_146870_();
        game.tick(2);
        // The assertion treats the HV tap value 100 as +10 % on 1000 V, giving LV = 115 / 1100 ×
        // HV ≈ 0.1045 × HV.
        assertEquals(115.0 / 1100 * top.liveSideVoltage(true), top.liveSideVoltage(false), 1e-3);
    }

    /**
     * Spawns a fresh player at the unit's x + 0.5, z + 1.5, ticks so that player is in the world,
     * then sets the LV tap as that player. Any shock therefore lands on them, and their recorded
     * hurts and messages are returned with them.
     */
    static ServerPlayer tapChanger(DcTransformerBlockEntity be, int row, int value) {
        ServerPlayer p = new ServerPlayer(level);
        level.m_7967_(p);
        p.m_6034_(be.m_58899_().m_123341_() + 0.5, 1, be.m_58899_().m_123343_() + 1.5);
        game.tick(12);
        be.getBehaviour(DcTransformerTapBehaviour.LV_TYPE).setValueSettings(p, new ValueSettings(row, value), false);
        return p;
    }

    /**
     * Three units fed at rising voltages show three outcomes: 200 V hurts, 500 V kills, and 1 kV
     * explodes the unit and leaves its tap unchanged.
     */
    @Test
    void tapChangesOnALiveTransformerShockKillOrExplode() {
        DcTransformerBlockEntity hurt = fedTransformer(HURT);
        ServerPlayer p = tapChanger(hurt, 0, 25);
        // At 200 V the hit is 16 damage and the player survives it.
        assertEquals(16f, p.hurts.get(0).amount());
        assertTrue(p.m_6084_());
        assertTrue(p.actionBarMessages.get(0).getString().contains("HV winding"), p.actionBarMessages.toString());
        assertEquals(25, hurt.getBehaviour(DcTransformerTapBehaviour.LV_TYPE).getValue());
        // The same value again is no change: no arc.
        hurt.getBehaviour(DcTransformerTapBehaviour.LV_TYPE).setValueSettings(p, new ValueSettings(0, 25), false);
        // Setting the value the tap already holds adds no second hurt.
        assertEquals(1, p.hurts.size());

        DcTransformerBlockEntity kill = fedTransformer(KILL);
        p = tapChanger(kill, 1, 25);
        assertFalse(p.m_6084_(), "lethal above 300 V");
        // Row 1 with value 25 sets the tap to −25, so the row gives the sign.
        assertEquals(-25, kill.getBehaviour(DcTransformerTapBehaviour.LV_TYPE).getValue());
        assertFalse(kill.m_58901_(), "no explosion below 700 V");

        DcTransformerBlockEntity boom = fedTransformer(EXPLODE);
        p = tapChanger(boom, 0, 50);
        assertFalse(p.m_6084_());
        // The explosion cancels the change, so the tap stays at 0.
        assertEquals(0, boom.getBehaviour(DcTransformerTapBehaviour.LV_TYPE).getValue(), "tap unchanged");
        assertTrue(level.m_8055_(boom.m_58899_()).m_60795_(), "exploded");
        // The bushing block above the base is removed along with the base.
        assertTrue(level.m_8055_(boom.m_58899_().m_7494_()).m_60795_(), "head gone with the base");
    }
}
