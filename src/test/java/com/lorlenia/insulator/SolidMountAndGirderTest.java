/*
 * Tests two features against one shared dedicated-server game: mounting several insulator parts
 * into one multi_insulator host block, and placing angled girders. Each test builds at its own x,
 * using solid() for mounting surfaces. The mounting test follows a host from placement through
 * save and load to breaking one part at a time, checking drops and electric terminal counts. The
 * girder tests check poles, diagonals, extension of a pole, arms and clamps, drops, and how
 * rotating and mirroring a girder state moves its properties.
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

import com.lorlenia.content.girder.AngledGirderBlock;
import com.lorlenia.content.girder.AngledMount;
import com.lorlenia.content.insulator.InsulatorBlock;
import com.lorlenia.content.insulator.MultiInsulatorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.patryk3211.powergrid.electricity.base.ElectricBehaviour;

/** B4 solid mounting into a multi_insulator and B5 the angled girder, as a survival player does them. */
class SolidMountAndGirderTest {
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
     * Like the other test's ground helper, but it takes the height too, so it can also build
     * supports under raised positions.
     */
    static BlockPos solid(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        level.m_46597_(pos, Blocks.f_50075_.m_49966_());
        return pos;
    }

    @Test
    void mountedPartsShareOneHostEachWithATerminalAndBreakingTakesThePartAimedAt() {
        BlockPos wall = solid(0, 64, 0);
        BlockPos host = wall.m_122029_();
        ItemStack stack = hold(player, "insulator_1kv_a", 2);
        // The hit point lies on the plane of the wall's east face (x = 1), 0.3 up and 0.7 along z
        // inside the block.
        assertTrue(click(player, wall, Direction.EAST, new Vec3(1, 64.3, 0.7)).m_19077_());
        hold(player, "insulator_1kv_a_angled", 1);
        click(player, wall, Direction.EAST, new Vec3(1, 64.8, 0.2));
        // Only the first part used this stack; the second part came from a separate held stack.
        assertEquals(1, stack.m_41613_());
        // Both parts go into the one block east of the wall, which becomes a multi_insulator host.
        assertTrue(level.m_8055_(host).m_60713_(block("multi_insulator")));

        MultiInsulatorBlockEntity be = (MultiInsulatorBlockEntity) level.m_7702_(host);
        game.tick(2);
        CompoundTag saved = be.m_187482_();
        // In these lists, 10 is the NBT type id for compound tags.
        assertEquals(2, saved.m_128437_("Mounted", 10).size());
        assertEquals(2, saved.m_128437_("Protections", 10).size());
        CompoundTag first = saved.m_128437_("Mounted", 10).m_128728_(0);
        // The hit (z 0.7, y 0.3) on an east face snaps to cell u = 11, v = 4.
        assertEquals(11, first.m_128445_("U"));
        assertEquals(4, first.m_128445_("V"));
        assertEquals(Direction.WEST, be.getMounted().get(0).state().m_61143_(InsulatorBlock.FACING));
        assertTrue(be.getMounted().get(1).state().m_61143_(AngledMount.ANGLED));
        // Each mounted part adds one electric terminal to the host.
        assertEquals(2, be.getBehaviour(ElectricBehaviour.TYPE).getTerminalCount());
        // Loaded from its save, a host has the same parts in the same cells.
        MultiInsulatorBlockEntity loaded = (MultiInsulatorBlockEntity) be.m_58903_().m_155264_(host, level.m_8055_(host));
        loaded.m_142466_(saved);
        assertEquals(2, loaded.count());
        assertEquals(be.getMounted().get(1).state(), loaded.getMounted().get(1).state());
        assertEquals(be.getMounted().get(1).u(), loaded.getMounted().get(1).u());

        // Looking at the second (angled) part from the east and breaking: only it goes.
        double eye = player.m_146892_().f_82480_ - player.m_20182_().f_82480_;
        // Puts the eyes 3.5 blocks east, at y 64 + 12.5/16 ≈ 64.78 and z ≈ 0.22. That is close to
        // the second part's hit point (y 64.8, z 0.2). Yaw 90 with pitch 0 then looks straight
        // west at it.
        player.m_6034_(3.5, 64 + 12.5 / 16 - eye, 3.5 / 16);
        player.m_146922_(90);
        player.m_146926_(0);
        // The host block stays; only the part under the player's aim is removed.
        level.destroyBlockAsPlayer(player, host);
        assertEquals(1, be.count());
        assertFalse(be.getMounted().get(0).state().m_61143_(AngledMount.ANGLED));
        assertEquals(List.of(item("insulator_1kv_a_angled")), pickUp(level, host, 3).stream().map(ItemStack::m_41720_).toList());
        // Removing a part also removes its terminal.
        assertEquals(1, be.getBehaviour(ElectricBehaviour.TYPE).getTerminalCount());

        // The last part takes the host with it.
        level.destroyBlockAsPlayer(player, host);
        assertTrue(level.m_8055_(host).m_60795_());
        assertEquals(List.of(item("insulator_1kv_a")), pickUp(level, host, 3).stream().map(ItemStack::m_41720_).toList());
    }

    @Test
    void mountingIntoAnOccupiedSpaceIsRefusedAndSoftPostsNeverMount() {
        BlockPos wall = solid(10, 64, 0);
        solid(11, 64, 0);
        // The block east of the wall is already solid, so there is no room to mount the clamp.
        ItemStack stack = hold(player, "wire_clamp", 1);
        assertEquals(InteractionResult.FAIL, click(player, wall, Direction.EAST));
        assertEquals(1, stack.m_41613_());

        // A soft-mount post placed on a face stands as its own block.
        hold(player, "insulator_70kv_b", 1);
        click(player, wall, Direction.UP);
        assertTrue(level.m_8055_(wall.m_7494_()).m_60713_(block("insulator_70kv_b")));
    }

    @Test
    void girderPlacesPolesAndDiagonalsAndExtendsAPoleUpTo32Cells() {
        BlockPos floor = solid(20, 64, 0);
        // Sixty-four girders are held; the count at 392 is checked against this.
        ItemStack stack = hold(player, "angled_girder", 64);
        click(player, floor, Direction.UP);
        BlockPos pole = floor.m_7494_();
        BlockState state = level.m_8055_(pole);
        // Placed on top of a block, a girder is a plain pole without diagonals.
        assertTrue(state.m_61143_(AngledGirderBlock.POLE));
        assertFalse(state.m_61143_(AngledGirderBlock.DIAG_A) || state.m_61143_(AngledGirderBlock.DIAG_B));

        // The player's yaw picks the diagonal: 45 on the north face gives DIAG_A, and -45 on the
        // south face gives DIAG_B without a pole.
        player.m_146922_(45);
        click(player, floor, Direction.NORTH);
        assertTrue(level.m_8055_(floor.m_122012_()).m_61143_(AngledGirderBlock.DIAG_A));
        player.m_146922_(-45);
        click(player, floor, Direction.SOUTH);
        BlockState b = level.m_8055_(floor.m_122019_());
        assertTrue(b.m_61143_(AngledGirderBlock.DIAG_B) && !b.m_61143_(AngledGirderBlock.POLE));

        // Each use on the pole's top puts a pole on the first free cell above it.
        for (int i = 1; i <= 32; i++) {
            assertTrue(click(player, pole, Direction.UP).m_19077_());
            assertTrue(level.m_8055_(pole.m_6630_(i)).m_61143_(AngledGirderBlock.POLE), "pole " + i);
        }
        // 64 held, minus 2 diagonals, 1 base pole and 32 poles above it, leaves 29.
        assertEquals(64 - 2 - 1 - 32, stack.m_41613_());
        // 32 poles above it: the search stops there and the use is refused.
        assertFalse(click(player, pole, Direction.UP).m_19077_());
        assertTrue(level.m_8055_(pole.m_6630_(33)).m_60795_());
        assertEquals(29, stack.m_41613_());
    }

    @Test
    void diagonalsGrowAlongTheirLineAndNeighboursGetArmsAndClamps() {
        BlockPos floor = solid(40, 64, 0);
        hold(player, "angled_girder", 64);
        player.m_146922_(45); // along DIAG_A (north-east / south-west)
        click(player, floor, Direction.NORTH);
        BlockPos d = floor.m_122012_();
        // Clicking the diagonal's east face adds a new diagonal one block east and one block
        // north, at offset (1, 0, -1).
        click(player, d, Direction.EAST); // grows to the north-east corner
        BlockPos e = d.m_7918_(1, 0, -1);
        assertTrue(level.m_8055_(e).m_61143_(AngledGirderBlock.DIAG_A));

        // A pole placed beyond it gets an arm toward the strut, and clamps as it is braced.
        BlockPos x = e.m_7918_(1, 0, -1);
        // A support block under x lets the pole be placed on top of it.
        solid(x.m_123341_(), x.m_123342_() - 1, x.m_123343_());
        click(player, x.m_7495_(), Direction.UP);
        BlockState pole = level.m_8055_(x);
        // The strut at e lies south-west of x, so the pole gets a SW arm and no NE arm.
        assertTrue(pole.m_61143_(AngledGirderBlock.POLE) && pole.m_61143_(AngledGirderBlock.SW));
        assertFalse(pole.m_61143_(AngledGirderBlock.NE));
        // TOP and BOTTOM are the clamps the test comment mentions, set because the pole is braced.
        assertTrue(pole.m_61143_(AngledGirderBlock.TOP) && pole.m_61143_(AngledGirderBlock.BOTTOM));

        // Adding a diagonal to the pole's own block: one block, two parts, two drops.
        click(player, x, Direction.EAST);
        assertTrue(level.m_8055_(x).m_61143_(AngledGirderBlock.DIAG_A) && level.m_8055_(x).m_61143_(AngledGirderBlock.POLE));
        // The support under x is removed before the breaks below.
        level.m_7471_(x.m_7495_(), false);
        hold(player, "minecraft:iron_pickaxe", 1); // girders drop only to a pickaxe
        // Breaking e leaves d without its diagonal neighbour, and d then shows both arms itself.
        level.destroyBlockAsPlayer(player, e);
        BlockState lone = level.m_8055_(d);
        assertTrue(lone.m_61143_(AngledGirderBlock.SW) && lone.m_61143_(AngledGirderBlock.NE)); // its own strut
        assertEquals(List.of(1), pickUp(level, e, 3).stream().map(ItemStack::m_41613_).toList());
        level.destroyBlockAsPlayer(player, x);
        // x held a pole and a diagonal, so its break drops two girders in one stack.
        assertEquals(List.of(2), pickUp(level, x, 3).stream().map(ItemStack::m_41613_).toList());
    }

    @Test
    void rotatingOrMirroringSwapsTheDiagonalsAndMovesTheArms() {
        // Builds the state directly: one DIAG_A strut with NE and SW arms and a node on its NE
        // end.
        BlockState a = block("angled_girder").m_49966_().m_61124_(AngledGirderBlock.POLE, false)
                .m_61124_(AngledGirderBlock.DIAG_A, true).m_61124_(AngledGirderBlock.NE, true)
                .m_61124_(AngledGirderBlock.SW, true).m_61124_(AngledGirderBlock.NODE_NE, true);
        // A quarter turn clockwise changes DIAG_A to DIAG_B and NE/SW arms to SE/NW, and the NE
        // node moves off NE.
        BlockState turned = a.m_60717_(Rotation.CLOCKWISE_90);
        assertTrue(turned.m_61143_(AngledGirderBlock.DIAG_B) && !turned.m_61143_(AngledGirderBlock.DIAG_A));
        assertTrue(turned.m_61143_(AngledGirderBlock.SE) && turned.m_61143_(AngledGirderBlock.NW));
        assertFalse(turned.m_61143_(AngledGirderBlock.NE) || turned.m_61143_(AngledGirderBlock.NODE_NE));
        // A half turn keeps DIAG_A and moves the node from NE to SW.
        BlockState half = a.m_60717_(Rotation.CLOCKWISE_180);
        assertTrue(half.m_61143_(AngledGirderBlock.DIAG_A) && half.m_61143_(AngledGirderBlock.NODE_SW));
        assertFalse(half.m_61143_(AngledGirderBlock.NODE_NE));
        // A front-back mirror changes DIAG_A to DIAG_B and the arms to NW/SE, and the NE node also
        // moves.
        BlockState mirrored = a.m_60734_().m_6943_(a, Mirror.FRONT_BACK);
        assertTrue(mirrored.m_61143_(AngledGirderBlock.DIAG_B) && mirrored.m_61143_(AngledGirderBlock.NW)
                && mirrored.m_61143_(AngledGirderBlock.SE));
        assertFalse(mirrored.m_61143_(AngledGirderBlock.NODE_NE));
    }
}
