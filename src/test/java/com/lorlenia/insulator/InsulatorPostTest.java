/*
 * Tests insulator posts and disc stacks against one dedicated-server game. The game is started
 * once before all tests and stopped after them, and all tests share its level and player. Each
 * test builds on its own floor block at a distinct x, so placed blocks never overlap between
 * tests. The player acts through the static helpers hold, click and pickUp. A test that turns on
 * sneaking or creative mode turns it off again before it ends, so the next test starts from the
 * default player.
 */
package com.lorlenia.insulator;

import static com.lorlenia.Act.block;
import static com.lorlenia.Act.click;
import static com.lorlenia.Act.hold;
import static com.lorlenia.Act.item;
import static com.lorlenia.Act.pickUp;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.lorlenia.content.girder.AngledMount;
import com.simibubi.create.AllItems;
import com.lorlenia.content.insulator.DiscStackExtensionBlock;
import com.lorlenia.content.insulator.DiscStackInsulatorBlock;
import com.lorlenia.content.insulator.InsulatorBlock;
import com.lorlenia.content.insulator.InsulatorExtensionBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** B1 insulator posts and B3 disc stacks, placed, wrenched and broken by a survival player. */
class InsulatorPostTest {
    static Launcher.Game game;
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() {
        game = Launcher.start(Dist.DEDICATED_SERVER);
        level = game.level();
        player = game.player();
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    /**
     * Puts a block at height 64 at (x, z) and returns its position, so clicking its UP face places
     * things at y 65 and clicking a side face places them beside it.
     */
    static BlockPos ground(int x, int z) {
        BlockPos pos = new BlockPos(x, 64, z);
        level.m_46597_(pos, Blocks.f_50075_.m_49966_());
        return pos;
    }

    @Test
    void postFacesAwayFromTheClickedFaceAndTakesTheRotationFromThePlayer() {
        BlockPos floor = ground(0, 0);
        player.setShiftKeyDown(true); // sneaking places the post itself, not a solid mount
        player.m_146922_(-90); // looking east
        ItemStack stack = hold(player, "insulator_1kv_a", 4);
        // The first click must report success, and the assertions below check that it placed the
        // post one block above the floor.
        assertTrue(click(player, floor, Direction.UP).m_19077_());
        BlockState post = level.m_8055_(floor.m_7494_());
        // Facing is the opposite of the clicked face: UP gives DOWN here, and NORTH gives SOUTH
        // below.
        assertEquals(Direction.DOWN, post.m_61143_(InsulatorBlock.FACING));
        // Rotation comes from the player's yaw, so looking east stores the value that
        // Direction.EAST maps to.
        assertEquals(Direction.EAST.m_122416_(), post.m_61143_(InsulatorBlock.ROTATION));
        // Four were held and one post was placed, so three remain.
        assertEquals(3, stack.m_41613_());

        // On a wall the post points away from it and keeps rotation 0.
        click(player, floor, Direction.NORTH);
        BlockState wall = level.m_8055_(floor.m_122012_());
        assertEquals(Direction.SOUTH, wall.m_61143_(InsulatorBlock.FACING));
        assertEquals(0, wall.m_61143_(InsulatorBlock.ROTATION));
        assertFalse(wall.m_61143_(AngledMount.ANGLED));
        player.setShiftKeyDown(false);
    }

    @Test
    void onAnAngledGirderOnlyPostsThatCannotMountSolidLean() {
        BlockPos floor = ground(10, 0);
        hold(player, "angled_girder", 1);
        click(player, floor, Direction.UP);
        BlockPos girder = floor.m_7494_();
        assertTrue(level.m_8055_(girder).m_60713_(block("angled_girder")));
        level.m_7471_(floor, false); // the girder now stands free

        // A soft-mount post (70 kV B) set on the girder leans...
        hold(player, "insulator_70kv_b", 1);
        click(player, girder, Direction.UP);
        // Without sneaking, a soft-mount post set on top of the free-standing girder comes out
        // with ANGLED set.
        assertTrue(level.m_8055_(girder.m_7494_()).m_61143_(AngledMount.ANGLED));
        // ...hung under it too, but not when the player sneaks.
        player.setShiftKeyDown(true);
        hold(player, "insulator_70kv_b", 1);
        // Still sneaking, the post hung under the girder comes out upright.
        click(player, girder, Direction.DOWN);
        BlockState under = level.m_8055_(girder.m_7495_());
        assertTrue(under.m_60713_(block("insulator_70kv_b")));
        assertFalse(under.m_61143_(AngledMount.ANGLED));
        // A solid-mount post placed (sneaking) on the girder stays upright.
        level.m_7471_(girder.m_7494_(), false);
        hold(player, "insulator_4kv_a", 1);
        click(player, girder, Direction.UP);
        BlockState solid = level.m_8055_(girder.m_7494_());
        assertTrue(solid.m_60713_(block("insulator_4kv_a")));
        assertFalse(solid.m_61143_(AngledMount.ANGLED));
        player.setShiftKeyDown(false);
    }

    @Test
    void tallPostFillsItsCellsAndBreakingAnyCellRemovesItWithOneDrop() {
        BlockPos floor = ground(20, 0);
        // 56.25 px is 3.5 cells of 16 px, so the post needs the base cell plus three extension
        // cells above it.
        ItemStack stack = hold(player, "insulator_400kv_a", 1); // 56.25 px: base + 3 cells
        click(player, floor, Direction.UP);
        BlockPos base = floor.m_7494_();
        assertTrue(level.m_8055_(base).m_60713_(block("insulator_400kv_a")));
        // Every extension cell records its distance from the base in SEGMENT and repeats the
        // base's facing.
        for (int segment = 1; segment <= 3; segment++) {
            BlockState cell = level.m_8055_(base.m_6630_(segment));
            assertTrue(cell.m_60713_(block("insulator_400kv_a_ext")), "cell " + segment);
            assertEquals(segment, cell.m_61143_(InsulatorExtensionBlock.SEGMENT));
            assertEquals(Direction.DOWN, cell.m_61143_(InsulatorExtensionBlock.FACING));
        }
        // The post stops after three cells, so the fourth cell above the base stays air.
        assertTrue(level.m_8055_(base.m_6630_(4)).m_60795_());
        assertTrue(stack.m_41619_());

        // Breaking only the middle cell must clear the base and all three extension cells.
        level.destroyBlockAsPlayer(player, base.m_6630_(2));
        for (int segment = 0; segment <= 3; segment++)
            assertTrue(level.m_8055_(base.m_6630_(segment)).m_60795_(), "cell " + segment);
        // Collects dropped items within 3 blocks of the base: a survival break gives one post, not
        // one item per cell.
        List<ItemStack> drops = pickUp(level, base, 3);
        assertEquals(1, drops.size());
        assertEquals(item("insulator_400kv_a"), drops.get(0).m_41720_());
        assertEquals(1, drops.get(0).m_41613_());

        // A creative player breaking a cell removes the whole post without drops.
        player.setCreative(true);
        hold(player, "insulator_400kv_a", 1);
        click(player, floor, Direction.UP);
        assertTrue(level.m_8055_(base.m_6630_(3)).m_60713_(block("insulator_400kv_a_ext")));
        level.destroyBlockAsPlayer(player, base.m_6630_(3));
        player.setCreative(false);
        for (int segment = 0; segment <= 3; segment++)
            assertTrue(level.m_8055_(base.m_6630_(segment)).m_60795_(), "cell " + segment);
        assertTrue(pickUp(level, base, 3).isEmpty());

        // Harmless mistake: a block in the way of a cell refuses the post and keeps the item.
        level.m_46597_(base.m_6630_(3), Blocks.f_50075_.m_49966_());
        stack = hold(player, "insulator_400kv_a", 1);
        assertEquals(InteractionResult.FAIL, click(player, floor, Direction.UP));
        // The refused placement leaves even the base cell empty, so every cell is checked before
        // anything is placed.
        assertTrue(level.m_8055_(base).m_60795_());
        assertEquals(1, stack.m_41613_());
    }

    @Test
    void wrenchTogglesAngledAndRotationAndAnAngledPostDropsTheAngledItem() {
        BlockPos floor = ground(30, 0);
        player.setShiftKeyDown(true);
        hold(player, "insulator_1kv_a", 1);
        click(player, floor, Direction.UP);
        player.setShiftKeyDown(false);
        BlockPos post = floor.m_7494_();
        // Stores the rotation that placement gave the post, so the wrench's effect on it can be
        // compared.
        int rotation = level.m_8055_(post).m_61143_(InsulatorBlock.ROTATION);

        // Each wrench click on the post's top flips ANGLED. A click that sets ANGLED keeps the
        // rotation. A click that clears it moves the rotation one step, wrapping mod 4, so a
        // rotation of 3 becomes 0.
        hold(player, AllItems.WRENCH.asStack());
        click(player, post, Direction.UP);
        assertTrue(level.m_8055_(post).m_61143_(AngledMount.ANGLED));
        assertEquals(rotation, level.m_8055_(post).m_61143_(InsulatorBlock.ROTATION));
        click(player, post, Direction.UP);
        assertFalse(level.m_8055_(post).m_61143_(AngledMount.ANGLED));
        assertEquals((rotation + 1) % 4, level.m_8055_(post).m_61143_(InsulatorBlock.ROTATION));
        click(player, post, Direction.UP);
        assertTrue(level.m_8055_(post).m_61143_(AngledMount.ANGLED));

        // A plain short post only toggles ANGLED; a segmented one does not turn at all.
        player.setShiftKeyDown(true);
        hold(player, "insulator_4kv_a", 1);
        // A short post goes on the floor's east face; the wrench click at 183 aims at it.
        click(player, floor, Direction.EAST);
        hold(player, "insulator_150kv_b", 1);
        // A segmented 150 kV post is hung under the floor.
        click(player, floor, Direction.DOWN);
        player.setShiftKeyDown(false);
        hold(player, AllItems.WRENCH.asStack());
        click(player, floor.m_122029_(), Direction.WEST);
        assertTrue(level.m_8055_(floor.m_122029_()).m_61143_(AngledMount.ANGLED));
        BlockState tall = level.m_8055_(floor.m_7495_());
        click(player, floor.m_7495_(), Direction.DOWN);
        // The whole block state under the floor is unchanged, so the wrench neither angled nor
        // turned the segmented post.
        assertEquals(tall, level.m_8055_(floor.m_7495_()));

        hold(player, "minecraft:iron_pickaxe", 1); // posts drop only to a pickaxe
        // After three wrench clicks the post is angled, so breaking it drops the angled item.
        level.destroyBlockAsPlayer(player, post);
        List<ItemStack> drops = pickUp(level, post, 3);
        assertEquals(1, drops.size());
        assertEquals(item("insulator_1kv_a_angled"), drops.get(0).m_41720_());
    }

    @Test
    void discStackGrowsOneDiscPerUseUpTo18AndDropsEveryDisc() {
        BlockPos floor = ground(40, 0);
        // Thirty discs are held; the loop below uses 18, which leaves the 12 checked at 214.
        ItemStack stack = hold(player, "insulator_stack_70kv", 30);
        click(player, floor, Direction.UP);
        BlockPos base = floor.m_7494_();
        assertEquals(1, level.m_8055_(base).m_61143_(DiscStackInsulatorBlock.COUNT));
        assertTrue(level.m_8055_(base.m_7494_()).m_60795_());
        for (int count = 2; count <= 18; count++) {
            // Each use on a side face of the base adds one disc to the same stack instead of
            // placing a new block.
            assertTrue(click(player, base, Direction.NORTH).m_19077_());
            assertEquals(count, level.m_8055_(base).m_61143_(DiscStackInsulatorBlock.COUNT));
            // 1.25 px base + 3 px a disc + 2 px cap: a further cell every 16 px.
            int cells = (int) Math.ceil((1.25 + 3 * count + 2) / 16) - 1;
            for (int segment = 1; segment <= 3; segment++)
                assertEquals(segment <= cells, level.m_8055_(base.m_6630_(segment)).m_60713_(block("insulator_stack_70kv_ext")),
                        count + " discs, cell " + segment);
        }
        assertEquals(3, level.m_8055_(base.m_6630_(3)).m_61143_(DiscStackExtensionBlock.SEGMENT));
        // 30 held minus the 18 discs now in the stack.
        assertEquals(12, stack.m_41613_());

        // A 19th disc is refused: the cell above the base is the stack's own.
        assertEquals(InteractionResult.FAIL, click(player, base, Direction.UP));
        assertEquals(18, level.m_8055_(base).m_61143_(DiscStackInsulatorBlock.COUNT));
        assertEquals(12, stack.m_41613_());

        // Breaking the top cell breaks the base, which drops all 18 discs.
        level.destroyBlockAsPlayer(player, base.m_6630_(3));
        for (int segment = 0; segment <= 3; segment++)
            assertTrue(level.m_8055_(base.m_6630_(segment)).m_60795_(), "cell " + segment);
        List<ItemStack> drops = pickUp(level, base, 3);
        // All 18 discs come back as a single stack.
        assertEquals(List.of(18), drops.stream().map(ItemStack::m_41613_).toList());
        assertEquals(item("insulator_stack_70kv"), drops.get(0).m_41720_());
    }

    @Test
    void discStackDoesNotGrowIntoABlockedCell() {
        BlockPos floor = ground(50, 0);
        hold(player, "insulator_stack_70kv", 10);
        click(player, floor, Direction.UP);
        BlockPos base = floor.m_7494_();
        // Three uses on top of the first disc make 4 discs, 15.25 px, which still fits in the base
        // cell.
        for (int i = 0; i < 3; i++) click(player, base, Direction.NORTH);
        assertEquals(4, level.m_8055_(base).m_61143_(DiscStackInsulatorBlock.COUNT));
        // The 5th disc needs the cell above, which holds a block.
        level.m_46597_(base.m_7494_(), Blocks.f_50075_.m_49966_());
        // The 5th disc would need 18.25 px and the cell above, which now holds a block, so the use
        // changes nothing.
        click(player, base, Direction.UP);
        assertEquals(4, level.m_8055_(base).m_61143_(DiscStackInsulatorBlock.COUNT));
        assertTrue(level.m_8055_(base.m_7494_()).m_60713_(Blocks.f_50075_));
    }
}
