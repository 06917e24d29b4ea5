package com.lorlenia.transformer;

import static org.junit.jupiter.api.Assertions.*;

import com.lorlenia.Act;
import com.lorlenia.content.ac.SynchroscopeBlockEntity;
import com.lorlenia.content.alternator.AlternatorClutchBlockEntity;
import com.lorlenia.content.alternator.AlternatorOutBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Dev edition: E3 synchroscope, E4 alternator output, E5 alternator clutch. */
class DevEditionAlternatorTest {
    /**
     * One game serves the whole class, so each test builds at its own x (0, 20, 40, 60) to keep
     * assemblies from touching.
     */
    static Launcher.Game game;
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() {
        game = Launcher.start(Dist.DEDICATED_SERVER);
        level = game.level();
        player = game.player();
    }

    static void place(String id, BlockPos pos) {
        Act.place(player, id, pos);
        // Fails with the block id as the message if the placement left nothing at the position.
        assertFalse(level.m_8055_(pos).m_60795_(), id);
    }

    /** A clutch (shaft to the north) with an alternator output joined behind it, driven at rpm. */
    static AlternatorClutchBlockEntity assembly(BlockPos clutch, float rpm) {
        // Placed on the floor by a player looking north, the clutch's shaft side faces north.
        place("alternator_clutch", clutch);
        assertEquals(Direction.NORTH, level.m_8055_(clutch).m_61143_(com.lorlenia.content.alternator.AlternatorClutchBlock.FACING));
        // The output goes behind the clutch, on the side away from its north-facing shaft, as the
        // assembly's javadoc says.
        place("alternator_out", clutch.m_122019_());
        AlternatorClutchBlockEntity be = (AlternatorClutchBlockEntity) level.m_7702_(clutch);
        be.setSpeed(rpm);
        return be;
    }

    static void use(BlockPos pos) {
        Act.use(player, ItemStack.f_41583_, pos, Direction.NORTH);
    }

    @Test
    void alternatorGivesThreeEqualPhasesAndBrakesTheRotorUnderLoad() {
        BlockPos clutch = new BlockPos(0, 1, 0), out = clutch.m_122019_();
        AlternatorClutchBlockEntity drive = assembly(clutch, 60);
        // 200 ticks lets the rotor reach speed and the per-phase meters fill their averaging
        // window before anything is read.
        game.tick(200);
        AlternatorOutBlockEntity alternator = (AlternatorOutBlockEntity) level.m_7702_(out);
        // 60 RPM: 2π rad/s; 8 Wb gives 50.3 V peak, 35.5 V rms a phase; the wave runs at a quarter of 1 Hz.
        List<String> lines = Act.goggles(alternator);
        assertTrue(lines.contains("    Rotor      60 RPM"), lines.toString());
        assertTrue(lines.contains("    Frequency  0.250 Hz"), lines.toString());
        String vrms = lines.stream().filter(l -> l.contains("Vrms")).findFirst().orElseThrow();
        // Each phase's meter averages over 1 s of a 4 s wave, so it ripples; the three together do not.
        String[] v = vrms.trim().split(" +");
        // Splitting on runs of spaces puts the three phase readings at tokens 2, 4 and 6, so this
        // depends on the exact goggle line layout.
        double a = Double.parseDouble(v[2]), b = Double.parseDouble(v[4]), c = Double.parseDouble(v[6]);
        // Individual phases ripple, but their combined RMS holds at 50.3 / √2 ≈ 35.5 V within 0.5
        // V.
        assertEquals(35.5, Math.sqrt((a * a + b * b + c * c) / 3), 0.5, vrms);
        // The floor of 30 V catches one phase sagging while the others rise to keep the combined
        // figure right.
        assertTrue(Math.min(a, Math.min(b, c)) > 30, vrms);

        // The clutch let go of the rotor (output mode): it coasts while nothing draws current ...
        use(clutch);
        assertEquals(AlternatorClutchBlockEntity.Mode.OUTPUT, drive.getMode());
        assertEquals("Clutch: rotor drives shaft", player.actionBarMessages.get(player.actionBarMessages.size() - 1).getString());
        game.tick(20);
        // With no load there is no counter-torque, so 20 ticks of coasting keep the rotor within
        // 0.5 RPM of 60.
        assertEquals(60, rpm(alternator), 0.5);
        // ... and a load on phase A puts a counter-torque on it.
        Act.wire(player, "iron_wire_24awg", out, 0, out, 3);
        game.tick(40);
        // After 40 loaded ticks the rotor must have lost more than 10 RPM.
        assertTrue(rpm(alternator) < 50, "rotor at " + rpm(alternator));
    }

    static double rpm(AlternatorOutBlockEntity alternator) {
        // The wave runs at a quarter of the rotor's turns per second: 0.25 Hz → 1 turn/s → 60 RPM.
        return alternator.getFrequency() / 0.25 * 60;
    }

    @Test
    void synchroscopeReadsPhaseSlipAndFrequenciesOfTwoLines() {
        BlockPos clutch = new BlockPos(20, 1, 0), out = clutch.m_122019_(), scope = out.m_122029_().m_122029_();
        assembly(clutch, 60);
        place("ac_synchroscope", scope);
        SynchroscopeBlockEntity meter = (SynchroscopeBlockEntity) level.m_7702_(scope);
        Act.wire(player, "copper_wire_0awg", out, 0, scope, 0);
        Act.wire(player, "copper_wire_0awg", out, 3, scope, 2);
        game.tick(100);
        assertEquals(SynchroscopeBlockEntity.Status.NO_SIGNAL, meter.getStatus(), "line 2 dead");

        Act.wire(player, "copper_wire_0awg", out, 1, scope, 1);
        // 300 ticks is more than one full 4 s period, which the frequency and phase readings need
        // in order to settle.
        game.tick(300);
        assertEquals(SynchroscopeBlockEntity.Status.OK, meter.getStatus());
        // Phase A lags phase B by a third of a turn; both run at 0.25 Hz with no slip.
        assertEquals(-120, Math.toDegrees(meter.getPhaseDiff()), 5);
        assertEquals(0, meter.getSlip(), 0.05);
        assertEquals(0.25, meter.getFrequency1(), 0.02);
        assertEquals(0.25, meter.getFrequency2(), 0.02);
        // What goes to the client.
        CompoundTag sync = meter.m_5995_();
        assertEquals(meter.getPhaseDiff(), sync.m_128459_("PhaseDiff"));
        // OK is sent to the client as status 0.
        assertEquals(0, sync.m_128445_("Status"));
    }

    @Test
    void clutchGripFollowsRedstoneAndAClampedClutchShearsWhenTheShaftReverses() {
        BlockPos clutch = new BlockPos(40, 1, 0);
        // The clutch is held at 256 RPM and then reversed to -256; the sustained overload while
        // clamped must leave the position empty.
        AlternatorClutchBlockEntity drive = assembly(clutch, 256);
        game.tick(40);
        drive.setSpeed(-256);
        game.tick(40);
        assertTrue(level.m_8055_(clutch).m_60795_(), "sheared by the sustained overload");

        // A full redstone signal releases the plates: the same reversal slips instead.
        BlockPos loose = new BlockPos(60, 1, 0);
        drive = assembly(loose, 256);
        // The redstone block beside the clutch gives the full signal that releases the plates.
        level.m_46597_(loose.m_122029_(), Blocks.REDSTONE_BLOCK.m_49966_());
        game.tick(40);
        assertTrue(Act.goggles(drive).contains("    Grip        0%"), Act.goggles(drive).toString());
        drive.setSpeed(-256);
        game.tick(40);
        // At 0 % grip the reversal only slips, so the clutch is still there.
        assertFalse(level.m_8055_(loose).m_60795_());
    }
}
