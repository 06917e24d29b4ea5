/*
 * Drives a dedicated-server game through real item use and ticking to check the rubber tree, the
 * tree tap, the mod's fluid buckets, winding data surviving sequenced assembly, and the schematic
 * printer's bill for a multi-insulator host. One game, level and player are started once for the
 * class and shared by every test. Each test that places blocks therefore works at its own x
 * coordinate (0, 20, 40, 60, 80 and 82), and a test that switches the player to creative switches
 * it back. The tree, leaves and insulator placements go through the use helper, which builds a hit
 * on a chosen point of a block face and passes it to Forge's item-use hook.
 */
package com.lorlenia.machine;

import static com.lorlenia.Act.block;
import static com.lorlenia.Act.item;
import static org.junit.jupiter.api.Assertions.*;

import com.lorlenia.content.insulator.MultiInsulatorBlockEntity;
import com.lorlenia.content.rubber.TreeTapBlock;
import com.lorlenia.registry.PPGFluids;
import com.lorlenia.content.transformer.TransformerWinding;

import java.util.List;

import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.content.schematics.SchematicPrinter;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;
import net.createmod.catnip.levelWrappers.SchematicLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** F6 rubber, F7 fluids, F8 sequenced assembly keeping the winding, F9 schematic billing. */
class RubberFluidCraftingTest {
    /**
     * Shared by all tests and never reset between them, so the world keeps whatever earlier tests
     * placed.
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

    /** The player uses what is in hand on one face of a block, hitting it at a point of that face. */
    static InteractionResult use(ItemStack held, BlockPos pos, Direction face, double u, double v) {
        // The held stack goes into the main hand first, because the hook below acts on that hand.
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        // Starts at the block's centre and moves half a block along each component of the face's
        // direction, so the point lies on the face itself.
        Vec3 centre = Vec3.m_82512_(pos).m_82520_(face.m_122429_() * 0.5, face.m_122430_() * 0.5, face.m_122431_() * 0.5);
        // u and v then move the hit within the face: on a Z-axis face u goes to x and v to y, on
        // an X-axis face v goes to y and u to z, and on a Y-axis face u goes to x and v to z;
        // NORTH with u = -0.3 and v = -0.3 gives a point 0.3 lower and 0.3 along -x from the face
        // centre.
        Vec3 hit = face.m_122434_() == Direction.Axis.Z ? centre.m_82520_(u, v, 0)
                : face.m_122434_() == Direction.Axis.X ? centre.m_82520_(0, v, u) : centre.m_82520_(u, 0, v);
        // The returned result is what the tests assert on, for example FAIL for a refused tap.
        return ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, pos, false));
    }

    @Test
    void treeTapCollectsLatexFromARubberLogAndBreaksWhenTheLogGoes() {
        BlockPos ground = new BlockPos(0, 0, 0), log = ground.m_7494_();
        level.m_46597_(ground, Blocks.DIRT.m_49966_());
        use(new ItemStack(item("lorlenia:rubber_log")), ground, Direction.UP, 0, 0);
        assertSame(block("lorlenia:rubber_log"), level.m_8055_(log).m_60734_());
        // A tap needs a rubber log behind it: not on dirt, not on top of the log.
        assertEquals(InteractionResult.FAIL, use(new ItemStack(item("lorlenia:tree_tap")), ground, Direction.NORTH, 0, 0));
        assertEquals(InteractionResult.FAIL, use(new ItemStack(item("lorlenia:tree_tap")), log, Direction.UP, 0, 0));
        // Only the side face of the log is accepted, and the tap lands in the neighbouring cell
        // with its facing set to that side.
        use(new ItemStack(item("lorlenia:tree_tap")), log, Direction.NORTH, 0, 0);
        BlockPos tap = log.m_122012_();
        assertEquals(Direction.NORTH, level.m_8055_(tap).m_61143_(TreeTapBlock.f_54117_));

        // 10 mB every 20 ticks: a bucket's worth in 100 s.
        ItemStack bucket = new ItemStack(Items.f_42446_);
        // At 10 mB per 20 ticks, 1000 ticks give 500 mB, half a bucket, so the first fill attempt
        // passes.
        game.tick(1000);
        assertEquals(InteractionResult.PASS, use(bucket, tap, Direction.NORTH, 0, 0), "half a bucket is not enough");
        // A further 1000 ticks bring the total to 1000 mB, so the same empty bucket now fills and
        // the main hand ends up holding the latex bucket.
        game.tick(1000);
        assertEquals(InteractionResult.SUCCESS, use(bucket, tap, Direction.NORTH, 0, 0));
        assertSame(PPGFluids.LATEX.bucket().get(), player.m_21205_().m_41720_());

        level.m_46961_(log, false);
        assertTrue(level.m_8055_(tap).m_60795_(), "the tap breaks with its log");
    }

    @Test
    void rubberSaplingGrowsTheRubberTree() {
        // x = 20 keeps this tree clear of the tap test's blocks at x = 0.
        BlockPos ground = new BlockPos(20, 0, 0), at = ground.m_7494_();
        level.m_46597_(ground, Blocks.DIRT.m_49966_());
        use(new ItemStack(item("lorlenia:rubber_sapling")), ground, Direction.UP, 0, 0);
        BlockState sapling = level.m_8055_(at);
        SaplingBlock block = (SaplingBlock) sapling.m_60734_();
        // Bone meal advances the sapling twice: a stage, then the tree.
        block.m_222000_(level, at, sapling, level.m_213780_());
        block.m_222000_(level, at, level.m_8055_(at), level.m_213780_());
        // The trunk is checked at offsets 0 to 4 from the sapling's own cell.
        for (int y = 0; y < 5; y++)
            assertSame(block("lorlenia:rubber_log"), level.m_8055_(at.m_6630_(y)).m_60734_(), "trunk " + y);
        // Leaves are counted over every block in the level, so more than 10 is a floor, not an
        // exact canopy shape.
        long leaves = level.blocks().values().stream().filter(s -> s.m_60713_(block("lorlenia:rubber_leaves"))).count();
        assertTrue(leaves > 10, "leaves: " + leaves);
    }

    @Test
    void leavesFindTheRubberLogByTheLogsTagAndTheLogDropsBareHanded() {
        BlockPos ground = new BlockPos(60, 0, 0), log = ground.m_7494_(), leaves = log.m_122029_();
        level.m_46597_(ground, Blocks.DIRT.m_49966_());
        level.m_46597_(ground.m_122029_(), Blocks.DIRT.m_49966_());
        use(new ItemStack(item("lorlenia:rubber_log")), ground, Direction.UP, 0, 0);
        use(new ItemStack(item("lorlenia:rubber_leaves")), ground.m_122029_(), Direction.UP, 0, 0);
        // A distance of 1 means the leaves count the rubber log as an adjacent log, which they
        // find through the logs tag.
        assertEquals(1, level.m_8055_(leaves).m_61143_(LeavesBlock.DISTANCE));

        // An empty hand makes the break bare-handed, so the drop check below shows the log needs
        // no tool.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        level.destroyBlockAsPlayer(player, log);
        // 7 is the largest leaves distance, reached once the only log is gone.
        assertEquals(7, level.m_8055_(leaves).m_61143_(LeavesBlock.DISTANCE), "no log left in reach");
        List<ItemEntity> drops = level.m_45976_(ItemEntity.class, new AABB(log).m_82400_(1));
        // Exactly one drop, the rubber log item, within one block of where the log stood.
        assertEquals(List.of(item("lorlenia:rubber_log")), drops.stream().map(e -> e.item().m_41720_()).toList());
    }

    @Test
    void aBucketUsedOnTheGroundPlacesItsSourceAndLeavesAnEmptyBucketOutsideCreative() {
        // Survival first, then creative, at x = 80 and x = 82 so the two placed sources stay
        // apart.
        for (boolean creative : new boolean[]{false, true}) {
            BlockPos ground = new BlockPos(creative ? 82 : 80, 0, 0);
            level.m_46597_(ground, Blocks.DIRT.m_49966_());
            // Standing on the ground, looking straight down at it.
            player.m_6034_(ground.m_123341_() + 0.5, 1, 0.5);
            player.m_146926_(90f);
            player.setCreative(creative);
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(PPGFluids.LATEX.bucket().get()));
            // The item is used without a targeted block, so the bucket finds its spot from the
            // player's position and look.
            assertTrue(ForgeHooks.useItem(player, InteractionHand.MAIN_HAND).m_19077_());
            // Creative is switched off at once because the player is shared with every other test.
            player.setCreative(false);
            assertSame(PPGFluids.LATEX.block().get(), level.m_8055_(ground.m_7494_()).m_60734_());
            // Creative keeps the full latex bucket; survival hands back the empty bucket.
            assertSame(creative ? PPGFluids.LATEX.bucket().get() : Items.f_42446_, player.m_21205_().m_41720_());
        }
    }

    @Test
    void sixFluidsEachWithAOneStackBucketThatLeavesABucket() {
        assertEquals(6, PPGFluids.ALL.size());
        for (PPGFluids.Entry fluid : PPGFluids.ALL) {
            ItemStack bucket = new ItemStack(fluid.bucket().get());
            // Each bucket stacks to one, and its crafting remainder is the empty bucket, so
            // recipes that use it give the bucket back.
            assertEquals(1, bucket.m_41741_(), fluid.name());
            assertSame(Items.f_42446_, bucket.getCraftingRemainingItem().m_41720_(), fluid.name());
            // The source fluid is registered under the fluid's own name in the lorlenia namespace.
            assertSame(fluid.source().get(), BuiltInRegistries.f_257020_.m_7745_(new ResourceLocation("lorlenia", fluid.name())));
        }
    }

    @Test
    void sequencedAssemblyKeepsTheWindingOnEveryStep() {
        ItemStack core = new ItemStack(item("lorlenia:wound_core_10kv_240v_a"));
        // 11 kV over 230 V is written to the input so each step can be checked for it.
        new TransformerWinding(11_000, 230).writeTo(core);
        // With the step arguments 2 and 1 as given, one advance leaves a half-made item at step 1
        // and a second advance yields the transformer.
        SequencedAssemblyRecipe recipe = new SequencedAssemblyRecipe(new ResourceLocation("lorlenia", "test_assembly"),
                new ItemStack(item("lorlenia:wound_core_10kv_240v_a")), 2, 1,
                new ProcessingOutput(new ItemStack(item("lorlenia:dc_transformer_10kv_240v_a")), 1));
        ItemStack half = recipe.advance(core);
        assertEquals(1, recipe.getStep(half));
        assertEquals(new TransformerWinding(11_000, 230), TransformerWinding.fromStack(half));
        ItemStack done = recipe.advance(half);
        assertSame(item("lorlenia:dc_transformer_10kv_240v_a"), done.m_41720_());
        assertEquals(new TransformerWinding(11_000, 230), TransformerWinding.fromStack(done));
        // An unwound input gets no winding.
        assertNull(TransformerWinding.fromStack(recipe.advance(new ItemStack(item("lorlenia:wound_core_10kv_240v_a")))));
    }

    @Test
    void schematicPrintingBillsAMultiInsulatorOneItemPerMountedPart() {
        BlockPos wall = new BlockPos(40, 1, 0);
        level.m_46597_(wall, Blocks.DIRT.m_49966_());
        // Two posts pinned to the north face of a block, in two cells, share one host.
        use(new ItemStack(item("lorlenia:insulator_4kv_a"), 2), wall, Direction.NORTH, -0.3, -0.3);
        // The second use takes whatever is left in the main hand after the first, so it relies on
        // the first placement consuming one of the two.
        use(player.m_21205_(), wall, Direction.NORTH, 0.3, 0.3);
        BlockPos hostPos = wall.m_122012_();
        MultiInsulatorBlockEntity host = (MultiInsulatorBlockEntity) level.m_7702_(hostPos);
        assertEquals(2, host.getMounted().size());

        // The schematic holds the host as saved; the printer bills its parts.
        SchematicLevel schematic = new SchematicLevel();
        // The host's state and its saved tag are copied to the schematic's origin, so the printer
        // sees only what the saved data holds.
        schematic.m_7731_(BlockPos.f_121853_, level.m_8055_(hostPos), 3);
        schematic.m_7702_(BlockPos.f_121853_).m_142466_(host.m_187482_());
        SchematicPrinter printer = new SchematicPrinter();
        printer.loadSchematic(schematic);
        assertTrue(printer.advanceCurrentPos());
        List<ItemRequirement.StackRequirement> bill = printer.getCurrentRequirement().getRequiredItems();
        // Two requirements of one item each, not one requirement of two, so there is one entry per
        // mounted part.
        assertEquals(2, bill.size());
        for (ItemRequirement.StackRequirement part : bill) {
            assertSame(item("lorlenia:insulator_4kv_a"), part.stack().m_41720_());
            assertEquals(1, part.stack().m_41613_());
        }
    }
}
