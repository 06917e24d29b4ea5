/*
 * Exercises high-voltage breakers, their solenoid drives and the disconnector in a running server
 * world built through Rig. Each test places blocks as the player, wires them to debug voltage
 * sources, ticks the game, then reads block-state properties, wire currents, block-entity saved
 * data and goggle tooltip text. One game is started before all tests and its world persists, so
 * every test builds in its own coordinate range. The hvBreaker and disconnector helpers fix the
 * layouts the assertions rely on. openUnderFault runs a timed fault sequence, which one test
 * repeats for two breaker sizes.
 */
package com.lorlenia.breaker;

import static com.lorlenia.Act.hold;
import static com.lorlenia.Act.item;
import static com.lorlenia.Act.wire;
import static com.lorlenia.breaker.Rig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorlenia.content.breaker.DisconnectorHalfBlock;
import com.lorlenia.content.breaker.DisconnectorMountBlock;
import com.lorlenia.content.breaker.DisconnectorMountBlockEntity;
import com.lorlenia.content.breaker.DisconnectorTerminalBlock;
import com.lorlenia.content.breaker.HvBreakerBlock;
import com.lorlenia.content.breaker.HvBreakerBlockEntity;
import com.lorlenia.content.breaker.HvBreakerTerminalBlock;
import com.lorlenia.content.breaker.SolenoidDriveBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.patryk3211.powergrid.electricity.wire.BaseWireEntity;

/** D7 HV breakers and their drives, D8 HV disconnector, with current from debug voltage sources. */
class DevEditionHvSwitchgearTest {
    /**
     * Item id for every wire laid here, so all connections share one wire type.
     */
    static final String WIRE = "copper_wire_0awg";

    @BeforeAll
    static void up() throws Exception {
        // Starts the game once for the whole class; the tests share its world and player, and none
        // of them clears what it builds.
        start();
    }

    /**
     * Reads the OPEN property of the breaker's own cell; callers pass the breaker position, not a
     * terminal.
     */
    static boolean open(BlockPos pos) {
        return level.m_8055_(pos).m_61143_(HvBreakerBlock.OPEN);
    }

    /**
     * Collects an entity's goggle tooltip as plain text, one line per component. Anything that is
     * not an HV breaker entity is cast to a disconnector mount entity, so other types fail with a
     * ClassCastException.
     */
    static String goggles(Object be) {
        List<Component> lines = new ArrayList<>();
        if (be instanceof HvBreakerBlockEntity hv) hv.addToGoggleTooltip(lines, false);
        else ((DisconnectorMountBlockEntity) be).addToGoggleTooltip(lines, false);
        return text(lines);
    }

    /** An HV breaker of {@code id} on a floor at {@code pos}, placed by a player looking north (so along X). */
    static BlockPos hvBreaker(String id, BlockPos pos) {
        // The floor goes under the breaker cell and the item is used on its top face, so the
        // breaker lands at pos and its two terminal blocks sit one block higher on either side
        // along X.
        floor(pos.m_7495_());
        place(id, pos.m_7495_(), Direction.NORTH);
        return pos;
    }

    @Test
    void hvBreakerPlacesItsTerminalBlocksIsRefusedWhenBlockedAndBreaksWhole() {
        // Breaker at (0,1,0): the terminals are expected at (1,2,0), facing east, and at (-1,2,0),
        // facing west.
        BlockPos b = hvBreaker("hv_breaker_small", new BlockPos(0, 1, 0));
        assertEquals(Direction.Axis.X, level.m_8055_(b).m_61143_(HvBreakerBlock.AXIS));
        BlockState east = level.m_8055_(new BlockPos(1, 2, 0)), west = level.m_8055_(new BlockPos(-1, 2, 0));
        assertInstanceOf(HvBreakerTerminalBlock.class, east.m_60734_());
        assertEquals(Direction.EAST, east.m_61143_(HvBreakerTerminalBlock.SIDE));
        assertEquals(Direction.WEST, west.m_61143_(HvBreakerTerminalBlock.SIDE));

        // Second site at (0,1,4). The stone at (1,2,4) fills the cell one up and to the east,
        // where a terminal would have to go.
        floor(new BlockPos(0, 0, 4));
        floor(new BlockPos(1, 2, 4));
        ItemStack stack = new ItemStack(item("hv_breaker_med"));
        hold(player, stack);
        useOn(new BlockPos(0, 0, 4), Direction.UP, Direction.NORTH, false);
        assertTrue(level.m_8055_(new BlockPos(0, 1, 4)).m_60795_(), "a blocked terminal cell refuses the breaker");
        // The count is still 1, so the refused placement consumed nothing.
        assertEquals(1, stack.m_41613_());

        // Breaking the west terminal must remove the whole assembly: the breaker cell and the east
        // terminal as well.
        breakBlock(new BlockPos(-1, 2, 0));
        assertTrue(level.m_8055_(b).m_60795_(), "breaking a terminal block breaks the breaker");
        assertTrue(level.m_8055_(new BlockPos(1, 2, 0)).m_60795_(), "and its other terminal block");
    }

    @Test
    void currentPassesThroughTheTerminalBlocksAndOnlyADriveOfItsSizeAndAxisOperatesIt() {
        // "100 @ 100" is 100 V with its own 100 A limit instead of the file-wide one.
        BlockPos src = source(new BlockPos(0, 1, 6), "100 @ 100");
        BlockPos b = hvBreaker("hv_breaker_small", new BlockPos(0, 1, 10));
        // Series loop from source terminal 0 to the east terminal, then from the west terminal
        // back to source terminal 1, so w carries the full loop current.
        BaseWireEntity w = wire(player, WIRE, src, 0, new BlockPos(1, 2, 10), -1);
        wire(player, WIRE, new BlockPos(-1, 2, 10), -1, src, 1);
        game.tick(10);
        // The expected current is 100 V over the constant resistance terms plus two wires, with
        // the return wire taken to match w's resistance.
        assertEquals(100 / (1.0001 + 0.01 + 2 * w.getResistance()), Math.abs(w.getCurrent()), 0.05);

        // Unpowered drives would open it at once if they coupled: a medium one on its axis, a small one across it.
        floor(new BlockPos(-1, 0, 10));
        // Medium drive west of the breaker, on its axis and turned east toward it; the size
        // mismatch must keep it from coupling.
        BlockState medium = place("hv_breaker_med_drive_solenoid_110v", new BlockPos(-1, 0, 10), Direction.EAST);
        assertEquals(Direction.EAST, medium.m_61143_(SolenoidDriveBlock.FACING));
        floor(new BlockPos(0, 0, 9));
        // Small drive north of the breaker, facing south, which is across the X axis.
        BlockState across = place("hv_breaker_drive_solenoid_110v", new BlockPos(0, 0, 9), Direction.SOUTH);
        assertEquals(Direction.SOUTH, across.m_61143_(SolenoidDriveBlock.FACING));
        game.tick(20);
        assertFalse(open(b));

        floor(new BlockPos(1, 0, 10));
        // The drive at (1,1,10) is placed looking north, yet it turns west to face the breaker.
        BlockState drive = place("hv_breaker_drive_solenoid_110v", new BlockPos(1, 0, 10), Direction.NORTH);
        assertEquals(Direction.WEST, drive.m_61143_(SolenoidDriveBlock.FACING), "turned to the breaker");
        game.tick(10);
        assertTrue(open(b), "an unpowered drive of its size and axis opens it");
        // Below 1 mA once the contacts part.
        assertTrue(Math.abs(w.getCurrent()) < 1e-3);
        BlockPos coil = source(new BlockPos(4, 1, 13), "110");
        // Both coil terminals of the drive go across a 110 V source; energised, the drive must
        // reclose the breaker and bring back most of the loop current.
        wire(player, WIRE, coil, 0, new BlockPos(1, 1, 10), 0);
        wire(player, WIRE, new BlockPos(1, 1, 10), 1, coil, 1);
        game.tick(10);
        assertFalse(open(b), "energised, it closes the breaker");
        assertTrue(Math.abs(w.getCurrent()) > 90);
    }

    /**
     * Opens an HV breaker by its solenoid drive two ticks after a fault of about 45 kA starts: the
     * fault is closed by one test breaker's handle while another handle cuts the drive's coil, timed
     * to the drive's five-tick check (three ticks of such a fault would weld the contacts first).
     * Returns the fault current seen just before the opening.
     */
    static double openUnderFault(String breaker, String drive, int z) {
        // Layout around the breaker at (0,1,z): the drive is east at (1,1,z), the coil source is
        // at (4,1,z+3), the cut handle is at (4,1,z-3), the fault source is at (-4,1,z) and the
        // fault handle is at (-4,1,z+3).
        BlockPos b = hvBreaker(breaker, new BlockPos(0, 1, z));
        BlockPos d = new BlockPos(1, 1, z);
        floor(d.m_7495_());
        place(drive, d.m_7495_(), Direction.NORTH);
        BlockPos coil = source(new BlockPos(4, 1, z + 3), "110");
        BlockPos cut = new BlockPos(4, 1, z - 3), cutBreaker = breakerOverHandle("test_breaker", cut);
        // Coil loop: source, then the cut test breaker, then the drive's two terminals, so
        // toggling the cut handle switches the coil.
        wire(player, WIRE, coil, 0, cutBreaker, 0);
        wire(player, WIRE, cutBreaker, 1, d, 0);
        wire(player, WIRE, d, 1, coil, 1);
        // "950" names no "@ amps", so the file-wide 1e9 limit leaves this source stiff.
        BlockPos fault = source(new BlockPos(-4, 1, z), "950");
        BlockPos close = new BlockPos(-4, 1, z + 3), faultBreaker = breakerOverHandle("test_breaker", close);
        hold(player, ItemStack.f_41583_);
        use(close); // open: no fault yet
        List<BaseWireEntity> feed = new ArrayList<>();
        for (int i = 0; i < 3; i++) { // three in parallel, so no wire melts first
            // Only the source-to-breaker wire of each set is kept; the three are in parallel, so
            // their currents add up to the fault current.
            feed.add(wire(player, WIRE, fault, 0, new BlockPos(1, 2, z), -1));
            wire(player, WIRE, new BlockPos(-1, 2, z), -1, faultBreaker, 0);
            wire(player, WIRE, faultBreaker, 1, fault, 1);
        }
        game.tick(10);
        // After ten ticks with the coil energised and the fault breaker open, the breaker must be
        // closed and carry no fault.
        assertFalse(open(b));
        // Find the drive's check: cut the coil and wait for the opening.
        hold(player, ItemStack.f_41583_);
        use(cut);
        int check = -1;
        // Ticks up to 12 times and records the first tick on which the breaker shows open, which
        // is taken as one of the drive's check ticks.
        for (int i = 0; i < 12 && check < 0; i++) {
            game.tick();
            if (open(b)) check = game.ticks();
        }
        assertTrue(check > 0, "the drive opened the breaker");
        // A second use closes the cut breaker again, so the energised coil recloses the breaker
        // before the timed run.
        use(cut);
        game.tick(10);
        assertFalse(open(b));
        while ((game.ticks() + 3 - check) % 5 != 0) game.tick();
        // The fault is closed and the coil cut on the same tick, so the fault flows through the
        // ticks that lead up to the opening.
        use(close);
        use(cut);
        game.tick(2);
        // Summed one tick before the check, while the contacts still carry the fault.
        double amps = feed.stream().mapToDouble(w -> Math.abs(w.getCurrent())).sum();
        game.tick();
        assertTrue(open(b), "the drive opened it");
        return amps;
    }

    @Test
    void theSmallBreakerCannotInterruptFortyFiveKiloampsWhichTheMediumOneBreaks() {
        // Small breaker at z 20 with its matching drive. The fault must lie between 40 kA and 50
        // kA for the two sizes to be compared.
        double amps = openUnderFault("hv_breaker_small", "hv_breaker_drive_solenoid_110v", 20);
        assertTrue(amps > 40_000 && amps < 50_000, "fault current " + amps);
        HvBreakerBlockEntity small = (HvBreakerBlockEntity) level.m_7702_(new BlockPos(0, 1, 20));
        assertTrue(goggles(small).contains("Failed: could not interrupt the current"), goggles(small));
        // The failure is also kept in the entity's saved data as FailReason 2.
        assertEquals(2, small.m_187482_().m_128451_("FailReason"));

        // The same run at z 34, clear of the first site, for the medium size and its medium drive.
        amps = openUnderFault("hv_breaker_med", "hv_breaker_med_drive_solenoid_110v", 34);
        assertTrue(amps > 40_000 && amps < 50_000, "fault current " + amps);
        HvBreakerBlockEntity medium = (HvBreakerBlockEntity) level.m_7702_(new BlockPos(0, 1, 34));
        // No Failed flag, and the tooltip reports Open.
        assertFalse(medium.m_187482_().m_128471_("Failed"), goggles(medium));
        assertTrue(goggles(medium).contains("Open"), goggles(medium));
    }

    /** A plain half at x, placed looking east, and a slotted half two blocks east of it. */
    static BlockPos disconnector(String tier, int x, int z) {
        // Floors at x and x+2 leave the gap cell x+1 free. The halves sit at y 1 with their
        // terminals at y 2, and the returned cell (x+1,1,z) is where the mated pair forms the
        // mount.
        floor(new BlockPos(x, 0, z));
        floor(new BlockPos(x + 2, 0, z));
        place("hv_disconnector_" + tier + "_half", new BlockPos(x, 0, z), Direction.EAST);
        place("hv_disconnector_" + tier + "_half_slotted", new BlockPos(x + 2, 0, z), Direction.NORTH);
        return new BlockPos(x + 1, 1, z);
    }

    @Test
    void disconnectorFormsBetweenMatingHalvesAndFailsWhenOpenedAboveHalfAnAmp() {
        BlockPos mount = disconnector("400kv", 10, 0);
        BlockState m = level.m_8055_(mount);
        assertInstanceOf(DisconnectorMountBlock.class, m.m_60734_());
        // PLAIN points west because the plain half is at the lower x.
        assertEquals(Direction.WEST, m.m_61143_(DisconnectorMountBlock.PLAIN));
        BlockPos plainTop = new BlockPos(10, 2, 0), slottedTop = new BlockPos(12, 2, 0);
        assertInstanceOf(DisconnectorTerminalBlock.class, level.m_8055_(plainTop).m_60734_());
        // The terminal over the slotted half carries SLOTTED true.
        assertTrue(level.m_8055_(slottedTop).m_61143_(DisconnectorTerminalBlock.SLOTTED));

        // Source south of the mount, looped through both halves' terminals.
        BlockPos src = source(new BlockPos(11, 1, 4), "100 @ 100");
        BaseWireEntity w = wire(player, WIRE, src, 0, plainTop, -1);
        BaseWireEntity back = wire(player, WIRE, slottedTop, -1, src, 1);
        game.tick(10);
        assertEquals(100 / (1.0001 + 0.01 + w.getResistance() + back.getResistance()), Math.abs(w.getCurrent()), 0.02,
                "0.01 ohm blades");

        // 0.4 A: a drive behind the plain half opens it cleanly while unpowered.
        volts(src, "100 @ 0.4");
        floor(new BlockPos(9, 0, 0));
        // Drive at (9,1,0), just west of the plain half; it turns east to face it.
        place("hv_disconnector_drive_solenoid_110v", new BlockPos(9, 0, 0), Direction.NORTH);
        BlockPos drive = new BlockPos(9, 1, 0);
        assertEquals(Direction.EAST, level.m_8055_(drive).m_61143_(SolenoidDriveBlock.FACING));
        game.tick(10);
        assertTrue(level.m_8055_(mount).m_61143_(DisconnectorMountBlock.OPEN));
        assertTrue(level.m_8055_(new BlockPos(12, 1, 0)).m_61143_(DisconnectorHalfBlock.OPEN), "the halves follow");
        assertTrue(Math.abs(w.getCurrent()) < 1e-3);
        DisconnectorMountBlockEntity be = (DisconnectorMountBlockEntity) level.m_7702_(mount);
        // A clean opening leaves Failed unset.
        assertFalse(be.m_187482_().m_128471_("Failed"));

        // Energising the drive's coil must close the disconnector again.
        BlockPos coil = source(new BlockPos(6, 1, -3), "110");
        wire(player, WIRE, coil, 0, drive, 0);
        wire(player, WIRE, drive, 1, coil, 1);
        game.tick(10);
        assertFalse(level.m_8055_(mount).m_61143_(DisconnectorMountBlock.OPEN));
        // volts ticks 25 itself after each file write. Raising the limit to 2 A and then zeroing
        // the coil therefore opens the blades under 2 A without an explicit tick.
        volts(src, "100 @ 2");
        volts(coil, "0");
        assertTrue(level.m_8055_(mount).m_61143_(DisconnectorMountBlock.OPEN));
        assertEquals(2, Math.abs(w.getCurrent()), 0.05, "failed blades still conduct");
        assertTrue(goggles(be).contains("Failed: could not interrupt the current"), goggles(be));
    }

    @Test
    void anOpenDisconnectorArcsOverOnlyAboveItsRatingWithHeadroom() {
        BlockPos mount = disconnector("400kv", 30, 0);
        floor(new BlockPos(29, 0, 0));
        // The unpowered drive west of the plain half opens the disconnector before any voltage is
        // applied.
        place("hv_disconnector_drive_solenoid_110v", new BlockPos(29, 0, 0), Direction.NORTH);
        game.tick(10);
        assertTrue(level.m_8055_(mount).m_61143_(DisconnectorMountBlock.OPEN));
        // 400 kV with a 1000 A limit across the open gap.
        BlockPos src = source(new BlockPos(31, 1, 4), "400k @ 1000");
        BaseWireEntity w = wire(player, WIRE, src, 0, new BlockPos(30, 2, 0), -1);
        wire(player, WIRE, new BlockPos(32, 2, 0), -1, src, 1);
        game.tick(10);
        assertEquals(0, w.getCurrent(), 1e-6, "400 kV is within the 422 kV a 400 kV gap holds");
        // 500 kV is beyond what the gap holds; any current above 100 A counts as a flashover.
        volts(src, "500k @ 1000");
        assertTrue(Math.abs(w.getCurrent()) > 100, "the insulation arcs over: " + w.getCurrent());
    }

    @Test
    void halvesOfOneKindDoNotMateAndBreakingOnePartTakesTheLinkedParts() {
        floor(new BlockPos(20, 0, 0));
        floor(new BlockPos(22, 0, 0));
        // Two plain halves facing each other across (21,1,0).
        place("hv_disconnector_400kv_half", new BlockPos(20, 0, 0), Direction.EAST);
        place("hv_disconnector_400kv_half", new BlockPos(22, 0, 0), Direction.WEST);
        assertTrue(level.m_8055_(new BlockPos(21, 1, 0)).m_60795_(), "two plain halves form nothing");

        // A proper pair of 850 kV halves at z 6, whose mount must carry the 850 kV tier.
        BlockPos mount = disconnector("850kv", 20, 6);
        assertEquals(com.lorlenia.content.breaker.DisconnectorTier.KV850, level.m_8055_(mount).m_61143_(DisconnectorMountBlock.TIER));
        // Breaking only the slotted terminal at (22,2,6) must also take the slotted half below it,
        // the mount and the plain half's terminal.
        breakBlock(new BlockPos(22, 2, 6));
        assertTrue(level.m_8055_(new BlockPos(22, 1, 6)).m_60795_(), "the slotted half under the terminal");
        assertTrue(level.m_8055_(mount).m_60795_(), "the mount");
        assertTrue(level.m_8055_(new BlockPos(20, 2, 6)).m_60795_(), "the plain half's terminal");
    }
}
