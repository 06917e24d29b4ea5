/*
 * Exercises breakers, handles, shafts and the rotary drive in the shared Rig world, which start
 * sets up once before all tests. Each test lays its own floor blocks, places blocks and acts as
 * the player. It then reads back block-state properties, shaft entities, action-bar message keys
 * and dropped items. The tests use separate coordinates so that blocks and shafts from one do not
 * meet another. The shaft link is tried from both ends, first refused and then accepted.
 */
package com.lorlenia.breaker;

import static com.lorlenia.Act.hold;
import static com.lorlenia.Act.item;
import static com.lorlenia.Act.pickUp;
import static com.lorlenia.breaker.Rig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorlenia.content.breaker.BreakerHandleBlock;
import com.lorlenia.content.breaker.BreakerShaftEntity;
import com.lorlenia.content.breaker.RotaryDriveBlock;
import com.lorlenia.content.breaker.RotaryDriveBlockEntity;
import com.lorlenia.content.breaker.TestBreakerBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** D1 placement, D2 breaker shaft, D3 breaker handle, D6 rotary drive; survival drops (B6, D1, D3-D8, F1). */
class BreakerLinkageTest {

    @BeforeAll
    static void up() throws Exception {
        start();
    }

    static boolean open(BlockPos pos) {
        return level.m_8055_(pos).m_61143_(TestBreakerBlock.OPEN);
    }

    static List<BreakerShaftEntity> shafts(BlockPos near) {
        // The 30-block margin lets a search started from either end of a short shaft find it.
        return level.m_45976_(BreakerShaftEntity.class, new AABB(near).m_82400_(30));
    }

    @Test
    void breakersSitOnFloorCeilingAndWallRolledOnlyWhenSneakingOnAWall() {
        BlockPos block = new BlockPos(0, 5, 40);
        floor(block);
        // Clicking the top of the floor block attaches the breaker to the floor, facing SOUTH
        // toward the player, and with the last argument false it is not rolled.
        BlockState floorState = place("test_breaker", block, Direction.UP, Direction.NORTH, false);
        assertEquals(AttachFace.FLOOR, floorState.m_61143_(TestBreakerBlock.FACE));
        assertEquals(Direction.SOUTH, floorState.m_61143_(TestBreakerBlock.FACING), "faces the player");
        assertFalse(floorState.m_61143_(TestBreakerBlock.ROLLED));

        // All placements in this test reuse one position with a different clicked face. The
        // ceiling case passes true as the last argument and still expects ROLLED false.
        BlockState ceiling = place("test_breaker", block, Direction.DOWN, Direction.EAST, true);
        assertEquals(AttachFace.CEILING, ceiling.m_61143_(TestBreakerBlock.FACE));
        assertFalse(ceiling.m_61143_(TestBreakerBlock.ROLLED), "sneaking rolls only on a wall");

        BlockState wall = place("test_breaker", block, Direction.EAST, Direction.WEST, false);
        assertEquals(AttachFace.WALL, wall.m_61143_(TestBreakerBlock.FACE));
        assertEquals(Direction.EAST, wall.m_61143_(TestBreakerBlock.FACING), "faces out of the wall");
        assertFalse(wall.m_61143_(TestBreakerBlock.ROLLED));
        // Only this wall placement with the last argument true, here using the three-pole variant,
        // sets ROLLED.
        BlockState rolled = place("test_breaker_3p", block, Direction.WEST, Direction.EAST, true);
        assertEquals(Direction.WEST, rolled.m_61143_(TestBreakerBlock.FACING));
        assertTrue(rolled.m_61143_(TestBreakerBlock.ROLLED));
    }

    @Test
    void shaftLinksAHandleToTheBreakerAboveAndDropsWhenAnEndGoes() {
        // A breaker with nothing under it, and a handle with nothing over it.
        floor(new BlockPos(0, 0, 0));
        place("test_breaker", new BlockPos(0, 0, 0), Direction.NORTH);
        hold(player, new ItemStack(item("breaker_shaft")));
        useOn(new BlockPos(0, 1, 0), Direction.UP, Direction.NORTH, false);
        // The shaft is used above a breaker that has no handle below it, and the refusal is read
        // back as a translation key.
        assertEquals("message.lorlenia.breaker_shaft.no_handle", lastActionBarKey());
        floor(new BlockPos(3, 0, 0));
        place("breaker_handle", new BlockPos(3, 0, 0), Direction.NORTH);
        ItemStack shaft = new ItemStack(item("breaker_shaft"));
        hold(player, shaft);
        useOn(new BlockPos(3, 1, 0), Direction.UP, Direction.NORTH, false);
        assertEquals("message.lorlenia.breaker_shaft.no_breaker", lastActionBarKey());
        // The same stack is kept for later use, so its count of one shows that both refusals
        // consumed nothing.
        assertEquals(1, shaft.m_41613_(), "a refused link costs nothing");
        assertTrue(shafts(new BlockPos(0, 0, 0)).isEmpty());

        // Linked from the breaker end: the scan finds the handle 4 blocks down.
        floor(new BlockPos(3, 4, 0));
        // Placing on (3,4,0) puts the breaker at (3,5,0), four blocks straight over the handle at
        // (3,1,0), which the shaft's recorded top and bottom confirm.
        place("test_breaker", new BlockPos(3, 4, 0), Direction.NORTH);
        hold(player, shaft);
        useOn(new BlockPos(3, 5, 0), Direction.UP, Direction.NORTH, false);
        assertTrue(shaft.m_41619_(), "the shaft item is used");
        List<BreakerShaftEntity> linked = shafts(new BlockPos(3, 1, 0));
        assertEquals(1, linked.size());
        assertEquals(new BlockPos(3, 5, 0), linked.get(0).getTop());
        assertEquals(new BlockPos(3, 1, 0), linked.get(0).getBottom());

        hold(player, new ItemStack(item("breaker_shaft")));
        // A second shaft used from the handle end finds the existing link, reports it and adds no
        // entity.
        useOn(new BlockPos(3, 1, 0), Direction.UP, Direction.NORTH, false);
        assertEquals("message.lorlenia.breaker_shaft.exists", lastActionBarKey());
        assertEquals(1, shafts(new BlockPos(3, 1, 0)).size());

        // Removing the top end clears the shaft entity within the two ticks that follow and leaves
        // a shaft item within two blocks of the handle.
        breakBlock(new BlockPos(3, 5, 0));
        game.tick(2);
        assertTrue(shafts(new BlockPos(3, 1, 0)).isEmpty());
        assertTrue(level.m_45976_(ItemEntity.class, new AABB(new BlockPos(3, 1, 0)).m_82400_(2)).stream()
                .anyMatch(e -> e.item().m_41720_() == item("breaker_shaft")), "the shaft dropped as an item");
    }

    @Test
    void handleTogglesTheBreakerThroughItsShaftAndMirrorsIt() {
        BlockPos handle = new BlockPos(10, 1, 0);
        // breakerOverHandle returns the breaker's position over the handle at (10,1,0). Each
        // empty-hand use flips both the breaker's OPEN and the handle's OPEN.
        BlockPos breaker = breakerOverHandle("test_breaker_35kv_2p", handle);
        hold(player, ItemStack.f_41583_);
        use(handle);
        assertTrue(open(breaker));
        assertTrue(level.m_8055_(handle).m_61143_(BreakerHandleBlock.OPEN));
        use(handle);
        assertFalse(open(breaker));
        assertFalse(level.m_8055_(handle).m_61143_(BreakerHandleBlock.OPEN));

        floor(new BlockPos(14, 0, 0));
        place("breaker_handle", new BlockPos(14, 0, 0), Direction.NORTH);
        hold(player, ItemStack.f_41583_);
        // A lone handle with no shaft refuses the toggle and keeps OPEN false.
        use(new BlockPos(14, 1, 0));
        assertEquals("message.lorlenia.breaker_handle.no_shaft", lastActionBarKey());
        assertFalse(level.m_8055_(new BlockPos(14, 1, 0)).m_61143_(BreakerHandleBlock.OPEN));
    }

    @Test
    void survivalBreakingDropsTheBlockWithAPickaxeAndNothingWithoutOne() {
        String[] ids = {"wire_clamp", "test_breaker", "breaker_handle", "solenoid_drive_12v", "servo_drive_12v_5vsig",
                "rotary_drive", "hv_breaker_small", "hv_disconnector_400kv_half", "rolling_mill"};
        // Each id gets its own column, six blocks apart on x, so the two-block pick-up box around
        // one column never reaches a neighbour's drops. For i = 2 the floor is at (12,1,60) and
        // the block at (12,2,60).
        for (int i = 0; i < ids.length; i++) {
            BlockPos on = new BlockPos(6 * i, 1, 60), at = on.m_7494_();
            floor(on);
            // Each block gets three rounds: Items.f_42385_, an empty hand and Items.f_42516_. Only
            // the round with Items.f_42385_ is expected to drop the block's own item.
            for (ItemStack tool : List.of(new ItemStack(Items.f_42385_), ItemStack.f_41583_, new ItemStack(Items.f_42516_))) {
                place(ids[i], on, Direction.UP, Direction.NORTH, true); // sneaking: the clamp as a block
                hold(player, tool);
                breakBlock(at);
                assertTrue(level.m_8055_(at).m_60795_(), ids[i]);
                // pickUp removes the drops it returns, so the next round in the same column counts
                // only its own drops.
                assertEquals(tool.m_41720_() == Items.f_42385_ ? List.of(item(ids[i])) : List.of(), pickUp(level, at, 2).stream().map(ItemStack::m_41720_).toList(), ids[i] + " broken with " + tool);
            }
        }
    }

    @Test
    void rotaryDriveOpensOrClosesByTheSignOfItsSpeed() {
        floor(new BlockPos(20, 0, 0));
        floor(new BlockPos(21, 0, 0));
        BlockPos breaker = new BlockPos(20, 1, 0);
        place("test_breaker", breaker.m_7495_(), Direction.NORTH);
        BlockState drive = place("rotary_drive", new BlockPos(21, 0, 0), Direction.NORTH);
        // Placing with NORTH leaves the drive facing SOUTH, beside the breaker at (20,1,0).
        assertEquals(Direction.SOUTH, drive.m_61143_(RotaryDriveBlock.HORIZONTAL_FACING));
        RotaryDriveBlockEntity be = (RotaryDriveBlockEntity) level.m_7702_(new BlockPos(21, 1, 0));
        // Create's network sets each member's speed.
        be.setSpeed(-32);
        // With this facing, a negative speed opens the breaker, zero keeps the last state and a
        // positive speed closes it.
        assertTrue(open(breaker));
        be.setSpeed(0);
        assertTrue(open(breaker), "stopping leaves the breaker as it is");
        be.setSpeed(64);
        assertFalse(open(breaker));

        // Facing north the same spin reads the other way.
        floor(new BlockPos(22, 0, 2));
        floor(new BlockPos(22, 0, 3));
        BlockPos other = new BlockPos(22, 1, 2);
        place("test_breaker", other.m_7495_(), Direction.NORTH);
        place("rotary_drive", new BlockPos(22, 0, 3), Direction.SOUTH);
        ((RotaryDriveBlockEntity) level.m_7702_(new BlockPos(22, 1, 3))).setSpeed(64);
        // The second drive, placed with SOUTH, turns the same +64 into opening.
        assertTrue(open(other));
    }
}
