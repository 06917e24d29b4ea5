/*
 * Builds small circuits in the shared Rig world from debug voltage sources and copper wire. Each
 * test then steps the game and reads wire currents, breaker OPEN states, saved tags and goggle
 * text. Breakers stand over a handle or beside a drive. The tests cover poles opening and closing
 * the circuit, flashover of an open gap, welded contacts and failed interruption, a failure
 * surviving a reload, solenoid pull-in and drop-out, and a servo that follows or inverts its
 * signal.
 */
package com.lorlenia.breaker;

import static com.lorlenia.Act.hold;
import static com.lorlenia.Act.item;
import static com.lorlenia.Act.wire;
import static com.lorlenia.breaker.Rig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorlenia.content.breaker.ServoDriveBlock;
import com.lorlenia.content.breaker.TestBreakerBlock;
import com.lorlenia.content.breaker.TestBreakerBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.patryk3211.powergrid.electricity.wire.BaseWireEntity;

/** D1, D4, D5: test breakers, solenoid and servo drives carrying current from debug voltage sources. */
class DevEditionBreakerCircuitTest {
    static final String WIRE = "copper_wire_0awg";

    @BeforeAll
    static void up() throws Exception {
        start();
    }

    static boolean open(BlockPos breaker) {
        return level.m_8055_(breaker).m_61143_(TestBreakerBlock.OPEN);
    }

    static TestBreakerBlockEntity be(BlockPos breaker) {
        return (TestBreakerBlockEntity) level.m_7702_(breaker);
    }

    static String goggles(BlockPos breaker) {
        List<Component> lines = new ArrayList<>();
        be(breaker).addToGoggleTooltip(lines, false);
        return text(lines);
    }

    /** A source wired across pole 0 of a breaker: + to terminal 0, terminal 1 back to -. */
    static BaseWireEntity acrossPole(BlockPos src, BlockPos breaker) {
        // Per the javadoc, terminals 0 and 1 of the breaker are the two ends of pole 0. The wire
        // returned here is the one from the source's terminal 0.
        BaseWireEntity w = wire(player, WIRE, src, 0, breaker, 0);
        wire(player, WIRE, breaker, 1, src, 1);
        return w;
    }

    @Test
    void polesAreSeriesSwitchesThatTheHandleOpensAndCloses() {
        BlockPos src = source(new BlockPos(0, 1, -4), "100 @ 100"); // 1 ohm in series
        BlockPos br = breakerOverHandle("test_breaker_white_2p", new BlockPos(0, 1, 0));
        // The loop runs through pole 0 (terminals 0 and 1), then jumper b, then pole 1 (terminals
        // 2 and 3), so opening the breaker cuts both poles out of the loop.
        BaseWireEntity a = wire(player, WIRE, src, 0, br, 0);
        BaseWireEntity b = wire(player, WIRE, br, 1, br, 2);
        BaseWireEntity c = wire(player, WIRE, br, 3, src, 1);
        game.tick(10);
        double wires = a.getResistance() + b.getResistance() + c.getResistance();
        // With negligible wire resistance the expected current is 100 / 1.0201, about 98.03 A,
        // matched within 0.02 A.
        assertEquals(100 / (1 + 0.0001 + 2 * 0.01 + wires), Math.abs(a.getCurrent()), 0.02);

        hold(player, ItemStack.f_41583_);
        use(new BlockPos(0, 1, 0));
        game.tick(5);
        assertTrue(open(br));
        assertTrue(Math.abs(a.getCurrent()) < 1e-3, "open poles carry " + a.getCurrent());
        assertFalse(be(br).isFailed(), "98 A is within the 250 A breaking current");
        String g = goggles(br);
        assertTrue(g.contains("Open") && g.contains("Rated voltage: 10.00 kV") && g.contains("Breaking current: 250 A"), g);

        use(new BlockPos(0, 1, 0));
        game.tick(5);
        assertFalse(open(br));
        // Closing again brings the current back near 98 A, above the 90 A floor checked here.
        assertTrue(Math.abs(a.getCurrent()) > 90);
    }

    @Test
    void anOpenGapFlashesOverAboveItsWithstandAndFailsClosed() {
        BlockPos src = source(new BlockPos(6, 1, -4), "1000 @ 10");
        BlockPos br = breakerOverHandle("test_breaker_white", new BlockPos(6, 1, 0));
        BaseWireEntity w = acrossPole(src, br);
        game.tick(5);
        hold(player, ItemStack.f_41583_);
        use(new BlockPos(6, 1, 0));
        // 12 kV is over the 10 kV rating but under the 13.5 kV the gap withstands.
        volts(src, "12k @ 10");
        assertFalse(be(br).isFailed());
        assertTrue(Math.abs(w.getCurrent()) < 1e-3);

        // 20 kV is past the 13.5 kV withstand, so the gap fails. OPEN stays true, yet the wire
        // carries 10 A within 0.1.
        volts(src, "20k @ 10");
        assertTrue(be(br).isFailed());
        assertTrue(open(br), "the position stays open");
        assertEquals(10, Math.abs(w.getCurrent()), 0.1, "the failed gap conducts");
        assertTrue(goggles(br).contains("Failed: flashover across the open contacts"), goggles(br));
        // The tag obtained here records the failure as the boolean Failed and as the integer
        // FailReason, which is compared against the FAIL_FLASHOVER constant.
        CompoundTag tag = be(br).m_187482_();
        assertTrue(tag.m_128471_("Failed"));
        assertEquals(TestBreakerBlockEntity.FAIL_FLASHOVER, tag.m_128451_("FailReason"));
    }

    @Test
    void overloadWeldsTheContactsAndOpeningAboveTheBreakingCurrentFails() {
        // About 8 kA on a 250 A contact: welded within a tick.
        BlockPos src = source(new BlockPos(12, 1, -4), "100");
        BlockPos br = breakerOverHandle("test_breaker_white", new BlockPos(12, 1, 0));
        acrossPole(src, br);
        game.tick(5);
        // Only five ticks have passed, so the weld must come almost at once. ContactHeat at or
        // above 1 shows in the goggles as 100%.
        assertTrue(be(br).isFailed());
        CompoundTag welded = be(br).m_187482_();
        assertEquals(TestBreakerBlockEntity.FAIL_WELDED, welded.m_128451_("FailReason"));
        assertTrue(welded.m_128457_("ContactHeat") >= 1f);
        String g = goggles(br);
        assertTrue(g.contains("Failed: contacts welded shut") && g.contains("Contact heat: 100%"), g);

        // About 380 A heats a 250 A contact only slowly, but is more than it can break.
        BlockPos src2 = source(new BlockPos(18, 1, -4), "100 @ 400");
        BlockPos br2 = breakerOverHandle("test_breaker_white", new BlockPos(18, 1, 0));
        BaseWireEntity w = acrossPole(src2, br2);
        game.tick(10);
        // Ten ticks at this current leave the contacts unfailed, so the later failure comes from
        // opening, not from heat.
        assertFalse(be(br2).isFailed());
        hold(player, ItemStack.f_41583_);
        use(new BlockPos(18, 1, 0));
        game.tick(5);
        assertTrue(open(br2));
        assertTrue(be(br2).isFailed());
        // Opening above the breaking current fails the breaker: OPEN is true, yet the wire still
        // carries over 300 A.
        assertTrue(Math.abs(w.getCurrent()) > 300, "still conducting: " + w.getCurrent());
        CompoundTag tag = be(br2).m_187482_();
        assertEquals(TestBreakerBlockEntity.FAIL_INTERRUPT, tag.m_128451_("FailReason"));

        // Loaded back (as from the chunk), the failure and its reason survive.
        TestBreakerBlockEntity loaded = (TestBreakerBlockEntity) ((TestBreakerBlock) level.m_8055_(br2).m_60734_())
                .m_142194_(br2, level.m_8055_(br2));
        // The entity built above through the block's m_142194_ at br2 receives only the tag, so
        // any failure it reports comes from the tag alone.
        loaded.m_142466_(tag);
        assertTrue(loaded.isFailed());
        List<Component> lines = new ArrayList<>();
        loaded.addToGoggleTooltip(lines, false);
        assertTrue(text(lines).contains("Failed: could not interrupt the current"), text(lines));
    }

    @Test
    void solenoidPullsInAtSixtyPercentAndDropsOutBelowThirtyFive() {
        BlockPos src = source(new BlockPos(0, 1, 10), "60");
        floor(new BlockPos(4, 0, 12));
        BlockPos br = new BlockPos(4, 1, 12);
        place("test_breaker_white", br.m_7495_(), Direction.NORTH);
        floor(new BlockPos(4, 0, 13));
        place("solenoid_drive_110v", new BlockPos(4, 0, 13), Direction.NORTH);
        BlockPos drive = new BlockPos(4, 1, 13);
        BaseWireEntity w = wire(player, WIRE, src, 0, drive, 0);
        wire(player, WIRE, drive, 1, src, 1);
        game.tick(10);
        // 60 V on a 110 V coil is 54.5%, below the 60% pull-in of 66 V, so the breaker stays open.
        assertTrue(open(br), "54 % of 110 V does not pull in");

        volts(src, "70");
        // At its 110 V rating the coil is 110² / 2.5 = 4840 ohm, so 70 V draws about 0.0145 A. 70
        // V is also 63.6%, above pull-in.
        assertEquals(70 / (110 * 110 / 2.5), Math.abs(w.getCurrent()), 1e-4, "coil of V^2/2.5 ohm");
        assertFalse(open(br), "64 % pulls in and closes the breaker");
        // Once pulled in, the coil holds down to 35%, which is 38.5 V. So 45 V (40.9%) holds and
        // 35 V (31.8%) drops out.
        volts(src, "45");
        assertFalse(open(br), "41 % still holds");
        volts(src, "35");
        assertTrue(open(br), "32 % drops out");
    }

    @Test
    void servoFollowsItsSignalWhilePoweredAndAnEmptyHandInvertsIt() {
        BlockPos power = source(new BlockPos(10, 1, 10), "24");
        BlockPos signal = source(new BlockPos(10, 1, 14), "0");
        BlockPos servo = new BlockPos(14, 1, 12);
        BlockPos br = breakerOverHandle("test_breaker_white", servo); // the servo stands where a handle would
        // The breaker and its shaft were set up over a handle at servo. The handle is now broken,
        // the servo is placed in its cell, and a new shaft is linked from the servo.
        breakBlock(servo);
        place("servo_drive_24v_12vsig", servo.m_7495_(), Direction.NORTH);
        hold(player, new ItemStack(item("breaker_shaft")));
        useOn(servo, Direction.UP, Direction.NORTH, false);
        BaseWireEntity p = wire(player, WIRE, power, 0, servo, 0);
        wire(player, WIRE, servo, 1, power, 1);
        // Power goes to servo terminals 0 and 1, and the signal only to terminal 2.
        wire(player, WIRE, signal, 0, servo, 2);
        game.tick(20);
        double idle = Math.abs(p.getCurrent());
        assertTrue(idle < 1e-3, "sense resistors only: " + idle);

        volts(signal, "12");
        assertFalse(open(br));
        volts(signal, "0");
        assertTrue(open(br), "signal gone: open");
        // The pulse load is 24² / 3 = 192 ohm, so 24 V draws 0.125 A, matched within 2 mA, while
        // the servo moves.
        assertEquals(24 / (24 * 24 / 3.0), Math.abs(p.getCurrent()), 2e-3, "the 3 W pulse load is on");
        game.tick(60);
        assertTrue(Math.abs(p.getCurrent()) < 1e-3, "the pulse ended");

        hold(player, ItemStack.f_41583_);
        // An empty-hand use sets INVERTED and reports it. Ten ticks later, with no signal, the
        // inverted servo closes the breaker.
        use(servo);
        assertEquals("message.lorlenia.servo_drive.inverted", lastActionBarKey());
        assertTrue(level.m_8055_(servo).m_61143_(ServoDriveBlock.INVERTED));
        game.tick(10);
        assertFalse(open(br), "inverted: no signal closes");

        // Under 60 % of its power rating the servo ignores the signal.
        volts(power, "12");
        // 12 V of power is 50% of 24 V, under 60%, so the 12 V signal is ignored, although it
        // would make an inverted servo open, and the breaker stays closed. Back at 24 V the signal
        // is obeyed and the breaker opens.
        volts(signal, "12");
        assertFalse(open(br));
        volts(power, "24");
        assertTrue(open(br), "powered again, inverted with signal: open");
    }
}
