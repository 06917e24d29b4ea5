/*
 * Starts one client game, lays a floor, then checks three client views against the server's state:
 * the JEI categories and recipe layouts, the Ponder scenes and tags, and the block-entity and
 * entity renderers. The renderer tests place blocks and entities through the player, draw them
 * with their registered renderer into fresh buffers, and compare vertex counts or vertex
 * positions. The expected counts are multiples of 24, because each baked cube in the tests counts
 * as 24 vertices. game, level and player are shared by every test, so each test works at its own
 * coordinates on the one floor.
 */
package com.lorlenia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.lorlenia.Act;
import com.lorlenia.content.breaker.BreakerShaftEntity;
import com.lorlenia.content.insulator.ClampOnWireEntity;
import com.lorlenia.content.insulator.DiscStackInsulatorBlock;
import com.lorlenia.content.insulator.InsulatorOnWireEntity;
import com.lorlenia.content.machine.PPGMachinePartials;
import com.lorlenia.ponder.PPGPonderPlugin;
import com.lorlenia.registry.PPGRecipeTypes;
import com.lorlenia.registry.PPGSurvival;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.architectury.registry.client.level.entity.EntityRendererRegistry;
import dev.architectury.registry.client.rendering.BlockEntityRendererRegistry;

import mezz.jei.api.JeiRuntimeStandIn;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.library.RecipeLayout;
import mezz.jei.library.SlotLayout;

import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.patryk3211.powergrid.collections.ModdedItems;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;

/** G1 JEI, G2 Ponder and G3 the renderers, on a client run. */
class ClientViewsTest {
    /**
     * The two layers most draw counts are read from; pending(layer) on a buffer source gives the
     * number of vertices queued on that layer.
     */
    static final RenderType CUTOUT = RenderType.m_110463_(), SOLID = RenderType.m_110451_();
    /**
     * Set once by start and used by every test and helper; the tests don't reset the world between
     * them.
     */
    static Launcher.Game game;
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() {
        // A client run, so a client world exists beside the server level, and JEI and Ponder are
        // started by it.
        game = Launcher.start(Dist.CLIENT);
        level = game.level();
        player = game.player();
        // A floor at y = 0 over x -2..30 and z -2..12, so every later placement has a block to
        // click; the cells the tests use (x up to 24, z up to 12) all fall inside it.
        for (int x = -2; x <= 30; x++)
            for (int z = -2; z <= 12; z++) level.m_46597_(new BlockPos(x, 0, z), Blocks.f_50075_.m_49966_());
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    /** Right click with the item on a face of the block at pos; returns the block entity of the placed cell. */
    static BlockEntity place(String item, BlockPos on, Direction face) {
        // The item is used against the given face of on, so the new block lands in the
        // neighbouring cell on that face, and its block entity is read from there.
        Act.use(player, Act.stack(item, 1), on, face);
        return level.m_7702_(on.m_121945_(face));
    }

    /**
     * After a tick (the server sends its changes), draws the client's copy of a block entity the way
     * the client's dispatcher does: its registered renderer into fresh buffers.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static MultiBufferSource.BufferSource draw(BlockEntity be) {
        // The tick lets the server's changes reach the client; without it the client level may not
        // hold the block entity yet, and the assertion below would fail.
        game.tick();
        // Re-read from the client level at the same position, so the renderer sees the client's
        // copy, including any animation state the client keeps.
        be = game.client().f_91073_.m_7702_(be.m_58899_());
        assertNotNull(be);
        BlockEntityRendererProvider provider = BlockEntityRendererRegistry.get(be.m_58903_());
        // A new renderer is made on every call, so no renderer instance carries state from one
        // draw to the next.
        BlockEntityRenderer renderer = provider.create(BlockEntityRendererProvider.Context.of(Minecraft.m_91087_()));
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        PoseStack pose = new PoseStack();
        // Fixed partial tick, light and overlay values, so two draws of an unchanged block entity
        // give equal vertex lists.
        renderer.m_6922_(be, 0f, pose, buffers, 15728880, 0);
        // Fails on a renderer that pushes the pose stack more times than it pops it.
        assertTrue(pose.atBase(), "every push popped");
        return buffers;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static MultiBufferSource.BufferSource draw(Entity entity) {
        // Unlike the block-entity draw, this neither ticks nor switches to a client copy; it
        // renders whatever entity it is given, in the tests the server level's instance.
        EntityRendererProvider provider = EntityRendererRegistry.providers().get(entity.type());
        EntityRenderer renderer = provider.create(EntityRendererProvider.Context.of(Minecraft.m_91087_()));
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        PoseStack pose = new PoseStack();
        renderer.m_7392_(entity, 0f, 0f, pose, buffers, 15728880);
        assertTrue(pose.atBase(), "every push popped");
        return buffers;
    }

    // ---- G1 ----

    @Test
    void jeiShowsOneCategoryPerMachineWithItsRecipesCatalystAndNotes() {
        JeiRuntimeStandIn jei = JeiRuntimeStandIn.last;
        assertNotNull(jei, "the client start runs JEI");
        List<String> uids = jei.registrations.categories.keySet().stream().map(t -> t.getUid().toString()).toList();
        // Compared as a list, so the order in which the categories are registered matters as well
        // as their set.
        assertEquals(List.of("lorlenia:rolling", "lorlenia:wire_drawing", "lorlenia:lathing", "lorlenia:string_assembly",
                "lorlenia:coil_winding", "lorlenia:electrolysis"), uids);
        for (RecipeType<?> type : jei.registrations.categories.keySet()) {
            String path = type.getUid().m_135815_();
            // The enum constant is the uid path upper-cased, e.g. wire_drawing gives WIRE_DRAWING;
            // a path with no matching constant throws IllegalArgumentException.
            PPGRecipeTypes ppg = PPGRecipeTypes.valueOf(path.toUpperCase());
            // Every recipe of the type from the client's recipe manager; the mod ships one of each.
            assertEquals(ppg.all(Minecraft.m_91087_().f_91073_).size(), jei.layouts(type).size(), path);
            assertEquals(1, jei.layouts(type).size(), path);
            // The client's own recipes, decoded from what the server sent on join, none the server's.
            assertEquals(ppg.all(Minecraft.m_91087_().f_91073_), jei.layouts(type).stream().map(l -> l.recipe).toList(), path);
            // The server's recipe objects and the client's share no equal element, so the layouts
            // above can only have come from the client's decoded copies.
            assertTrue(Collections.disjoint(ppg.all(level), ppg.all(Minecraft.m_91087_().f_91073_)), path);
            List<ItemStack> catalysts = jei.registrations.catalysts.get(type);
            assertEquals(1, catalysts.size());
            assertFalse(jei.registrations.categories.get(type).getTitle().getString().startsWith("jei."), "titled from the lang file");
            // Each category's single catalyst must be one of the six machine items.
            assertTrue(BuiltInRegistries.f_257033_.m_7981_(catalysts.get(0).m_41720_()).m_135815_().matches(
                    "rolling_mill|wire_mill|insulator_lathe|string_assembler|coil_winder|electrolyzer"));
        }

        RecipeType<?> coil = jei.registrations.categories.keySet().stream().filter(t -> t.getUid().m_135815_().equals("coil_winding")).findFirst().orElseThrow();
        assertEquals("lorlenia:coil_winder", BuiltInRegistries.f_257033_.m_7981_(jei.registrations.catalysts.get(coil).get(0).m_41720_()).toString());
        RecipeLayout layout = jei.layouts(coil).get(0);
        // Inputs carry the recipe's counts (read by readAdditional); three per row on the left, the output on the right.
        List<String> inputs = new ArrayList<>();
        // Each input becomes "count path@x,y"; the expected positions step by 18 (1, 19, 37), then
        // the fourth slot wraps to the next row at y 19.
        for (SlotLayout s : layout.slots(RecipeIngredientRole.INPUT)) {
            ItemStack shown = (ItemStack) s.ingredients.get(0).ingredient();
            inputs.add(shown.m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(shown.m_41720_()).m_135815_() + "@" + s.x + "," + s.y);
        }
        assertEquals(List.of("1 transformer_core_small@1,1", "16 copper_wire_24awg@19,1", "4 copper_wire_4awg@37,1", "4 paper@1,19"), inputs);
        SlotLayout out = layout.slots(RecipeIngredientRole.OUTPUT).get(0);
        // The output slot sits to the right of the input grid, at x 97.
        assertEquals(97, out.x);
        // An empty tooltip list means no chance line is added for an output that is always
        // produced.
        assertEquals(List.of(), out.tooltip, "a guaranteed output shows no chance line");
        // Time at 16 RPM (200 ticks = 10 s) and the recipe's notes.
        assertEquals(List.of("10.0 s at 16 RPM", "Option: 10 kV / 240 V (A)", "Set HV and LV on the side panels"), layout.drawnText());
        // Electrolysis: fluid slots gauged to their own amounts, no time line (no processing time), its energy note.
        RecipeType<?> cell = jei.registrations.categories.keySet().stream().filter(t -> t.getUid().m_135815_().equals("electrolysis")).findFirst().orElseThrow();
        RecipeLayout electrolysis = jei.layouts(cell).get(0);
        // The two fluid slots report capacities 100 and 50, each gauged to its own amount rather
        // than to a shared maximum.
        assertEquals(List.of(100L, 50L), electrolysis.slots.stream().map(s -> s.fluidCapacity).toList());
        assertEquals(List.of("8 J per mB"), electrolysis.drawnText());
        // JEI started before a world is joined: categories and catalysts, but nothing to read recipes from.
        Minecraft mc = Minecraft.m_91087_();
        var world = mc.f_91073_;
        // Clearing the client world imitates JEI starting before a world is joined; the finally
        // block restores it so the later tests still see the world.
        mc.f_91073_ = null;
        try {
            // A second, separate run of the plugin; the shared runtime checked above is left
            // untouched.
            JeiRuntimeStandIn early = JeiRuntimeStandIn.run(com.lorlenia.compat.jei.PPGJeiPlugin.class);
            assertEquals(6, early.registrations.categories.size());
            assertEquals(6, early.registrations.catalysts.size());
            assertTrue(early.registrations.recipes.isEmpty());
        } finally {
            mc.f_91073_ = world;
        }
        // outside(150, 66) lists the elements of a layout that fall outside a 150 by 66 area;
        // every layout of every category must list none.
        for (RecipeType<?> type : jei.registrations.categories.keySet())
            for (RecipeLayout l : jei.layouts(type)) assertEquals(List.of(), l.outside(150, 66), l.recipe.toString());
    }

    // ---- G2 ----

    @Test
    void ponderRegistersSixteenScenesAndTwoTagsAndEveryScenePlaysToItsEnd() {
        List<PonderIndex.StoryBoardEntry> boards = PonderIndex.getStoryBoards();
        // Sixteen storyboards, matching the sixteen distinct scene ids checked below.
        assertEquals(16, boards.size());
        // Every scene is built and played; isFinished then checks that each one ran to its end.
        List<PonderScene> scenes = PonderIndex.buildAll();
        for (PonderScene scene : scenes) {
            assertTrue(scene.isFinished(), scene.getSchematic());
            // Title and text lines come from the lang file; a missing entry shows as its key.
            assertFalse(scene.getTitle().startsWith("lorlenia.ponder."), scene.getTitle());
            // A quoted key in an instruction marks a text line with no lang entry.
            assertTrue(scene.getInstructions().stream().noneMatch(i -> i.contains("\"lorlenia.ponder.")), scene.getSchematic());
            assertEquals("lorlenia", scene.getId().m_135827_());
            assertTrue(scene.getTotalTicks() > 0 && scene.getInstructions().size() > 5, scene.getSchematic());
        }
        assertEquals(16, scenes.stream().map(PonderScene::getId).distinct().count(), "scene ids are unique");
        // The first built scene belongs to the rolling mill, so the building order is checked too.
        assertEquals(new ResourceLocation("lorlenia", "rolling_mill"), scenes.get(0).getComponent());

        Map<ResourceLocation, PonderIndex.Tag> tags = PonderIndex.getTags();
        // Only the tags this mod registers; the list must hold exactly the two plugin tags, in
        // this order.
        List<ResourceLocation> own = tags.values().stream().filter(PonderIndex.Tag::isRegistered).map(PonderIndex.Tag::getId).toList();
        assertEquals(List.of(PPGPonderPlugin.SURVIVAL_MACHINES, PPGPonderPlugin.GRID_EQUIPMENT), own);
        for (ResourceLocation id : own)
            assertFalse((tags.get(id).getTitle() + tags.get(id).getDescription()).contains(".ponder.tag."), id.toString());
        PonderIndex.Tag machines = tags.get(PPGPonderPlugin.SURVIVAL_MACHINES);
        assertTrue(machines.isInIndex());
        assertEquals(PPGSurvival.WIRE_MILL.get(), machines.getIcon());
        assertTrue(machines.getComponents().contains(PPGSurvival.ELECTROLYZER.getId()));
        // Only the five kinetic machines join Create's kinetic appliances.
        var kinetic = tags.get(new ResourceLocation("create", "kinetic_appliances")).getComponents();
        // The kinetic-appliances tag is Create's own, and it must gain exactly five components
        // from this mod.
        assertEquals(5, kinetic.size());
        assertFalse(kinetic.contains(PPGSurvival.ELECTROLYZER.getId()) || kinetic.contains(PPGSurvival.TREE_TAP.getId()));
        var mvSwitch = boards.stream().filter(b -> b.schematic().equals("mv_switch")).findFirst().orElseThrow();
        // The mv_switch storyboard must list the breaker handle among its components.
        assertTrue(mvSwitch.components().contains(new ResourceLocation("lorlenia", "breaker_handle")));
    }

    // ---- G3 ----

    @Test
    void breakerHandleAndShaftDrawTheirParts() {
        BlockPos handlePos = new BlockPos(2, 1, 2);
        place("breaker_handle", handlePos.m_7495_(), Direction.UP);
        // The handle: its floor mount and the lever, one baked cube each.
        MultiBufferSource.BufferSource lever = draw(level.m_7702_(handlePos));
        // Two cubes of 24 vertices each, 48 in all.
        assertEquals(48, lever.pending(SOLID));

        // A breaker three blocks up, stood on a pillar, linked down to the handle with the shaft item.
        for (int y = 1; y <= 3; y++) level.m_46597_(new BlockPos(4, y, 2), Blocks.f_50075_.m_49966_());
        BlockPos breakerPos = new BlockPos(2, 4, 2);
        // A helper block to click on, so the breaker can be placed at y = 4.
        level.m_46597_(new BlockPos(2, 3, 2), Blocks.f_50075_.m_49966_());
        BlockEntity breaker = place("test_breaker_3p", breakerPos.m_7495_(), Direction.UP);
        // The helper block and the cell under it are overwritten after placement, leaving y = 2..3
        // between the handle and the breaker for the shaft.
        level.m_46597_(new BlockPos(2, 3, 2), Blocks.f_50016_.m_49966_());
        level.m_46597_(new BlockPos(2, 2, 2), Blocks.f_50016_.m_49966_());
        MultiBufferSource.BufferSource b = draw(breaker);
        // Three poles, two posts each (cutout); slots, bars and truss beams are solid.
        assertEquals(3 * 2 * 24, b.pending(CUTOUT));
        var block = (com.lorlenia.content.breaker.TestBreakerBlock) breaker.m_58900_().m_60734_();
        int beams = com.lorlenia.content.breaker.TestBreakerBlock.trussBeams(block.getTier(), 3).size();
        assertTrue(beams > 0);
        // With n truss beams the solid count is (n + 9) x 24, e.g. 4 beams give 312.
        assertEquals((beams + 3 * 3) * 24, b.pending(SOLID), "the truss beams, and two slots and the arm of each pole");
        assertNotNull(com.lorlenia.content.breaker.BreakerModels.TRUSS_BEAM.get(), "the unit strut is baked for beams without a model");

        player.m_21008_(InteractionHand.MAIN_HAND, Act.stack("breaker_shaft", 1));
        // Using the shaft item on the handle makes the link; exactly one shaft entity must then
        // exist within 6 blocks.
        ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(handlePos), Direction.UP, handlePos, false));
        List<BreakerShaftEntity> shafts = level.m_45976_(BreakerShaftEntity.class, new AABB(handlePos).m_82400_(6));
        assertEquals(1, shafts.size());
        // Three full segments from the handle up to the breaker, then the 2 px stub inside it.
        assertEquals(4 * 24, draw(shafts.get(0)).pending(SOLID));

        // Thrown by hand: the server opens both; the client's copies swing their arm and lever open.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(handlePos), Direction.UP, handlePos, false));
        // Four ticks let the server's change reach the client and the client's copies start to
        // move.
        game.tick(4);
        // The breaker's solid vertices from before the throw differ from a new draw, because its
        // arms have moved.
        assertNotEquals(((BufferBuilder) b.m_6299_(SOLID)).vertices(), ((BufferBuilder) draw(breaker).m_6299_(SOLID)).vertices());
        // The lever (the second cube) tilts about its hinge: its corners change height.
        List<BufferBuilder.Vertex> closed = ((BufferBuilder) lever.m_6299_(SOLID)).vertices();
        List<BufferBuilder.Vertex> open = ((BufferBuilder) draw(level.m_7702_(handlePos)).m_6299_(SOLID)).vertices();
        // Vertices 24 to 47 are the second cube, the lever; only their heights are compared.
        assertNotEquals(closed.subList(24, 48).stream().map(BufferBuilder.Vertex::y).toList(),
                open.subList(24, 48).stream().map(BufferBuilder.Vertex::y).toList());
    }

    @Test
    void discStackDrawsBaseOneUnitPerDiscAndCap() {
        BlockEntity stackBe = place("insulator_stack_70kv", new BlockPos(8, 0, 2), Direction.UP);
        int count = stackBe.m_58900_().m_61143_(DiscStackInsulatorBlock.COUNT);
        // Base, one unit per disc and a cap, e.g. a count of 1 gives (2 + 1) x 24 = 72.
        assertEquals((2 + count) * 24, draw(stackBe).pending(CUTOUT));
        // One more disc used on the stack: one more unit drawn.
        place("insulator_stack_70kv", new BlockPos(8, 0, 2), Direction.UP);
        BlockEntity grown = level.m_7702_(new BlockPos(8, 1, 2));
        assertEquals(count + 1, grown.m_58900_().m_61143_(DiscStackInsulatorBlock.COUNT));
        assertEquals((3 + count) * 24, draw(grown).pending(CUTOUT));
    }

    @Test
    void machinesDrawEachOfTheirMovingParts() {
        // Each machine id is paired with its list of partials; the expected count is the list size
        // x 24.
        Object[][] machines = {{"rolling_mill", PPGMachinePartials.ROLLING_MILL}, {"wire_mill", PPGMachinePartials.WIRE_MILL},
                {"insulator_lathe", PPGMachinePartials.INSULATOR_LATHE}, {"string_assembler", PPGMachinePartials.STRING_ASSEMBLER},
                {"coil_winder", PPGMachinePartials.COIL_WINDER}};
        // Machines go 2 blocks apart along x, at x = 12, 14, 16, 18 and 20, all on row z = 8.
        int x = 12;
        for (Object[] m : machines) {
            BlockEntity be = place((String) m[0], new BlockPos(x, 0, 8), Direction.UP);
            // The parts go to the mipped cutout layer, one baked cube each.
            assertEquals(((List<?>) m[1]).size() * 24, draw(be).pending(RenderType.m_110457_()), (String) m[0]);
            x += 2;
        }
        // The parts turn with the shaft: still at rest, moved a tick later once the machine spins.
        var mill = (com.simibubi.create.content.kinetics.base.KineticBlockEntity) level.m_7702_(new BlockPos(12, 1, 8));
        RenderType layer = RenderType.m_110457_();
        List<?> rest = ((BufferBuilder) draw(mill).m_6299_(layer)).vertices();
        game.tick();
        // At speed 0 a tick must leave the drawn vertices unchanged.
        assertEquals(rest, ((BufferBuilder) draw(mill).m_6299_(layer)).vertices());
        // Speed 32; one tick later the vertices must differ, which shows the parts follow the
        // shaft.
        mill.setSpeed(32);
        List<?> spinning = ((BufferBuilder) draw(mill).m_6299_(layer)).vertices();
        game.tick();
        assertNotEquals(spinning, ((BufferBuilder) draw(mill).m_6299_(layer)).vertices());
        // The speed goes back to 0 so the mill doesn't keep turning in the shared level for the
        // tests that follow.
        mill.setSpeed(0);
    }

    @Test
    void disconnectorHalfAndMultiInsulatorDrawTheirModels() {
        BlockEntity half = place("hv_disconnector_400kv_half", new BlockPos(20, 0, 2), Direction.UP);
        // A single cube of 24 vertices.
        assertEquals(24, draw(half).pending(CUTOUT), "the blade");

        // Two angled posts solid-mounted on the side of one block share one multi insulator; each is drawn.
        BlockPos wall = new BlockPos(24, 1, 2);
        level.m_46597_(wall, Blocks.f_50075_.m_49966_());
        player.m_21008_(InteractionHand.MAIN_HAND, Act.stack("insulator_10kv_a_angled", 1));
        // Two hits on the same north face at different points (x 24.25 and 24.75) put two posts
        // into the one multi insulator block north of the wall.
        ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(24.25, 1.75, 2), Direction.NORTH, wall, false));
        BlockEntity multi = level.m_7702_(wall.m_122012_());
        // Cutout and solid are added together because the model may draw on both layers; the count
        // with two posts must be exactly double the count with one.
        int one = draw(multi).pending(CUTOUT) + draw(multi).pending(SOLID);
        player.m_21008_(InteractionHand.MAIN_HAND, Act.stack("insulator_10kv_a_angled", 1));
        ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(24.75, 1.25, 2), Direction.NORTH, wall, false));
        int two = draw(multi).pending(CUTOUT) + draw(multi).pending(SOLID);
        assertTrue(one > 0);
        assertEquals(2 * one, two);
    }

    /** Two 10 kV posts eight blocks apart on row z, joined with a stock wire by the player. */
    static HangingWireEntity wire(int z) {
        // Posts at x = 0 and x = 8, both at y = 1 on row z.
        BlockPos a = new BlockPos(0, 1, z), b = new BlockPos(8, 1, z);
        for (BlockPos pos : List.of(a, b)) place("insulator_10kv_a", pos.m_7495_(), Direction.UP);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModdedItems.WIRE.get(), 64));
        for (BlockPos pos : List.of(a, b))
            ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos).m_82520_(0, .4, 0), Direction.UP, pos, false));
        // The wire is looked up within 1 block of the first post; get(0) throws if none was made.
        return level.m_45976_(HangingWireEntity.class, new AABB(a).m_82400_(1)).get(0);
    }

    /** The client clicks the middle of the wire holding the item; the server puts it on the wire. */
    static void putOnWire(HangingWireEntity wire, String item) {
        Minecraft mc = game.client();
        // x = 4.5 lies midway between the posts at 0 and 8; the player stands 2 blocks from the
        // wire on the negative z side.
        player.m_6034_(4.5, 1, wire.m_20182_().f_82481_ - 2);
        // Both the server player and the client's local player hold the item, because the click is
        // made on the client and carried out by the server with its own player.
        for (var p : List.of(player, game.localPlayer())) p.m_21008_(InteractionHand.MAIN_HAND, Act.stack(item, 1));
        // The client's target is set to the wire's hit-box centre, and the client's use routine on
        // the next line acts on it.
        mc.f_91077_ = new EntityHitResult(wire, wire.m_20191_().m_82399_());
        mc.m_91277_();
    }

    @Test
    void onWireEntitiesDrawWhereThePlayerPutThemOnAWire() {
        // One box that covers both wires, at z = 12 and z = 9, from x 0 to 9.
        AABB near = new AABB(0, 0, 8, 9, 4, 13);
        putOnWire(wire(12), "wire_clamp");
        List<ClampOnWireEntity> clamps = level.m_45976_(ClampOnWireEntity.class, near);
        assertEquals(1, clamps.size());
        assertEquals(24, draw(clamps.get(0)).pending(SOLID), "the clamp node");

        putOnWire(wire(9), "insulator_4kv_b");
        List<InsulatorOnWireEntity> insulators = level.m_45976_(InsulatorOnWireEntity.class, near);
        assertEquals(1, insulators.size());
        MultiBufferSource.BufferSource drawn = draw(insulators.get(0));
        // At least one cube, counted over both layers, since the insulator's block model may split
        // across them.
        assertTrue(drawn.pending(CUTOUT) + drawn.pending(SOLID) >= 24, "the insulator's block model along the wire");
    }
}
