/*
 * Starts one client-side game for the class and checks what client initialisation registered and
 * how two per-frame hooks behave. It covers registry contents after early client work and client
 * setup, baked models for angled insulator states and girder poles, the wire-item preview drawn
 * during a level render, the input override a shock reflex packet starts, and item tooltips. The
 * tests share the game, its server level and its client, so any key held down is released in a
 * finally block for the tests that follow. World changes go through ForgeHooks on the server side,
 * and a game tick lets the client catch up.
 */
package com.lorlenia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import com.lorlenia.content.breaker.BreakerModels;
import com.lorlenia.content.girder.AngledGirderBlock;
import com.lorlenia.content.girder.AngledMount;
import com.lorlenia.content.insulator.InsulatorBlock;
import com.lorlenia.content.transformer.TransformerWinding;
import com.lorlenia.forge.ConnectedPoleModel;
import com.lorlenia.net.PPGNet;
import com.lorlenia.net.ShockReflexS2CPacket;
import com.lorlenia.ponder.PPGPonderPlugin;
import com.lorlenia.registry.PPGContent;
import com.lorlenia.registry.PPGFluids;
import com.lorlenia.registry.PPGSurvival;

import dev.architectury.networking.NetworkManager;
import dev.architectury.registry.client.level.entity.EntityRendererRegistry;
import dev.architectury.registry.client.rendering.BlockEntityRendererRegistry;
import dev.architectury.registry.client.rendering.ColorHandlerRegistry;
import dev.architectury.registry.client.rendering.RenderTypeRegistry;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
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

/** A6: the client start (early client work, client setup, model baking) and the two per-frame client hooks. */
class ClientStartTest {
    /**
     * One client game for every test, started before them and stopped after them.
     */
    static Launcher.Game game;

    @BeforeAll
    static void start() {
        game = Launcher.start(Dist.CLIENT);
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @Test
    void earlyClientWorkAndClientSetupRegisterEverythingTheClientDraws() {
        // initClientEarly: the three entity renderers, the client packet receivers, tinted buckets, partials.
        Set<EntityType<?>> entities = EntityRendererRegistry.providers().keySet();
        // Exact set equality, so an extra entity renderer fails as well as a missing one.
        assertEquals(Set.of(PPGContent.BREAKER_SHAFT.get(), PPGContent.CLAMP_ON_WIRE.get(), PPGContent.INSULATOR_ON_WIRE.get()),
                entities);
        assertTrue(NetworkManager.hasReceiver(NetworkManager.s2c(), PPGNet.SHOCK_REFLEX));
        assertTrue(NetworkManager.hasReceiver(NetworkManager.s2c(), PPGNet.WIRE_SHAPE));
        // Each fluid's bucket is tinted on layer 1 with the fluid's own colour and left opaque
        // white on layer 0.
        for (PPGFluids.Entry fluid : PPGFluids.ALL) {
            ItemStack bucket = new ItemStack(fluid.bucket().get());
            assertEquals(fluid.argb(), ColorHandlerRegistry.colorOf(bucket, 1), fluid.name());
            assertEquals(0xFFFFFFFF, ColorHandlerRegistry.colorOf(bucket, 0));
        }
        assertNotNull(BreakerModels.CONNECTING_BAR.get(), "partials registered early are baked with the models");

        // initClientRenderers (queued by FMLClientSetupEvent): cutout layers, block entity renderers, Ponder.
        RenderType cutout = RenderType.m_110463_();
        // Insulators, breakers and the wire clamp share the cutout layer, while rubber leaves and
        // the latex source each use a different layer object from RenderType.
        PPGContent.INSULATORS.forEach(s -> assertSame(cutout, RenderTypeRegistry.get(s.get())));
        PPGContent.BREAKERS.forEach(s -> assertSame(cutout, RenderTypeRegistry.get(s.get())));
        assertSame(cutout, RenderTypeRegistry.get(PPGContent.WIRE_CLAMP_BLOCK.get()));
        assertSame(RenderType.m_110457_(), RenderTypeRegistry.get(PPGSurvival.RUBBER_LEAVES.get()));
        assertSame(RenderType.m_110466_(), RenderTypeRegistry.get(PPGFluids.LATEX.source().get()));
        // Exact again: these ten block entity types, content and survival machines together, must
        // have renderers, and no others may.
        assertEquals(Set.of(PPGContent.INSULATOR_DISC_STACK.get(), PPGContent.TEST_BREAKER.get(),
                        PPGContent.HV_DISCONNECTOR_HALF.get(), PPGContent.BREAKER_HANDLE.get(), PPGContent.MULTI_INSULATOR.get(),
                        PPGSurvival.ROLLING_MILL_BE.get(), PPGSurvival.WIRE_MILL_BE.get(), PPGSurvival.INSULATOR_LATHE_BE.get(),
                        PPGSurvival.STRING_ASSEMBLER_BE.get(), PPGSurvival.COIL_WINDER_BE.get()),
                BlockEntityRendererRegistry.providers().keySet());
        // Counted rather than just found, so a plugin registered twice also fails.
        assertEquals(1, PonderIndex.getPlugins().stream().filter(p -> p instanceof PPGPonderPlugin).count());
    }

    /**
     * Quads of one side for a state, drawn with a fresh random source; a null side gives the quads
     * that no side culls.
     */
    static List<BakedQuad> quads(BakedModel model, BlockState state, Direction side) {
        return model.m_213637_(state, side, RandomSource.m_216327_());
    }

    @Test
    void modelBakingTurnsAngledStatesThenWrapsGirderPoles() {
        // Models are keyed by the location BlockModelShaper derives from each state, so flat and
        // angled states find separate baked models.
        Map<?, BakedModel> models = Minecraft.m_91087_().getModelManager().getModels();
        InsulatorBlock post = PPGContent.INSULATOR_10KV_A.get();
        // One facing per axis: UP for Y, NORTH for Z and EAST for X.
        for (Direction facing : new Direction[]{Direction.UP, Direction.NORTH, Direction.EAST}) {
            BlockState flat = post.m_49966_().m_61124_(BlockStateProperties.f_61372_, facing).m_61124_(AngledMount.ANGLED, false);
            BlockState angled = flat.m_61124_(AngledMount.ANGLED, true);
            BakedModel twin = models.get(BlockModelShaper.m_110895_(flat));
            BakedModel turned = models.get(BlockModelShaper.m_110895_(angled));
            // The flat model still has its single quad culled by the north side.
            assertEquals(1, quads(twin, flat, Direction.NORTH).size(), "the unangled model stays as baked");
            // Turned faces are no longer culled by a side; all six come unculled, turned 45° about the facing axis.
            assertEquals(List.of(), quads(turned, angled, Direction.NORTH));
            List<BakedQuad> all = quads(turned, angled, null);
            assertEquals(6, all.size());
            // The axis index, 0, 1 or 2, picks the coordinate along the facing; the other two are
            // taken as offsets from the block centre at 0.5.
            int axis = facing.m_122434_().ordinal();
            for (BakedQuad quad : all) {
                int[] data = quad.m_111303_();
                // Each vertex takes eight ints, the first three being its position as float bits.
                for (int v = 0; v < data.length; v += 8) {
                    float[] p = {Float.intBitsToFloat(data[v]), Float.intBitsToFloat(data[v + 1]), Float.intBitsToFloat(data[v + 2])};
                    float a = p[(axis + 1) % 3] - .5f, b = p[(axis + 2) % 3] - .5f;
                    assertTrue(Math.abs(p[axis]) < 1e-5 || Math.abs(p[axis] - 1) < 1e-5, "along the axis unchanged");
                    // A cube corner 0.707 from the axis lands on a mid line of the block after a 45° turn.
                    assertEquals(Math.sqrt(.5), Math.hypot(a, b), 1e-5);
                    // After the turn one offset is zero: a corner at offsets (0.5, 0.5) moves to
                    // (0.707, 0) or (0, 0.707), so min(|a|, |b|) stays below 1e-5.
                    assertTrue(Math.min(Math.abs(a), Math.abs(b)) < 1e-5, facing + " " + a + " " + b);
                }
            }
        }
        // The girder keeps its own models; pole states get the connected-texture wrapper, others do not.
        AngledGirderBlock girder = PPGContent.ANGLED_GIRDER_BLOCK.get();
        // POLE true gets the connected-pole wrapper, and its UP side still yields exactly one
        // quad.
        BlockState pole = girder.m_49966_().m_61124_(AngledGirderBlock.POLE, true);
        assertInstanceOf(ConnectedPoleModel.class, models.get(BlockModelShaper.m_110895_(pole)));
        assertFalse(models.get(BlockModelShaper.m_110895_(pole.m_61124_(AngledGirderBlock.POLE, false))) instanceof ConnectedPoleModel);
        assertEquals(1, quads(models.get(BlockModelShaper.m_110895_(pole)), pole, Direction.UP).size());
    }

    @Test
    void wirePreviewDrawsOnceAFrameAfterTranslucentBlocksWhileHoldingAClampOrAnInsulatorOverAWire() {
        ServerLevel level = game.level();
        ServerPlayer player = game.player();
        // A floor row from x -1 to 9 at z 5 holds both posts and the span between them.
        for (int x = -1; x <= 9; x++) level.m_46597_(new BlockPos(x, 0, 5), Blocks.f_50075_.m_49966_());
        BlockPos a = new BlockPos(0, 1, 5), b = new BlockPos(8, 1, 5);
        for (BlockPos pos : List.of(a, b)) {
            // Insulator posts are placed on the floor below a and below b, eight blocks apart.
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(PPGContent.INSULATOR_10KV_A.get()));
            ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(pos.m_123341_() + .5, 1, 5.5), Direction.UP, pos.m_7495_(), false));
        }
        // The wire item is used on each post in turn, just above its centre, to hang one span.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModdedItems.WIRE.get(), 64));
        for (BlockPos pos : List.of(a, b))
            ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos).m_82520_(0, .4, 0), Direction.UP, pos, false));
        List<HangingWireEntity> wires = level.m_45976_(HangingWireEntity.class, new AABB(a).m_82400_(10));
        assertEquals(1, wires.size(), "a wire hangs between the two posts");

        Minecraft mc = game.client();
        LocalPlayer local = game.localPlayer();
        // The crosshair on the client's copy of the wire, on the posts the client was sent.
        game.tick();
        // The crosshair hits at x 4.5, midway between the post centres at 0.5 and 8.5, on the
        // client entity that has the server wire's id.
        mc.f_91077_ = new EntityHitResult(mc.f_91073_.m_6815_(wires.get(0).m_19879_()), new Vec3(4.5, 1.8, 5.5));
        var buffers = mc.m_91269_().m_110104_();
        local.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // drawnTotal is cumulative, so each later check is measured against the count taken here.
        int before = buffers.drawnTotal();
        mc.renderLevel(0);
        assertEquals(before, buffers.drawnTotal(), "no preview without an on-wire item in hand");

        local.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(PPGContent.WIRE_CLAMP_BLOCK.get()));
        mc.renderLevel(0);
        // One clamp node (a baked cube, 6 quads) drawn in one stage of the frame only.
        assertEquals(before + 24, buffers.drawnTotal());
        // An insulator: its model along the span it would take between the client's posts.
        local.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(PPGContent.INSULATOR_4KV_B.get()));
        mc.renderLevel(0);
        // The total since the baseline includes the clamp's 24, so at least 24 more came from the
        // insulator preview.
        assertTrue(buffers.drawnTotal() >= before + 2 * 24);
    }

    @Test
    void shockReflexPacketRewritesTheMovementInputForFourteenTicks() {
        Minecraft mc = game.client();
        LocalPlayer local = game.localPlayer();
        // Shift and forward stay held for the whole test, so their flags show through whenever no
        // reflex rewrites the input.
        mc.f_91066_.keyShift.setDown(true);
        mc.f_91066_.keyUp.setDown(true);
        try {
            game.tick();
            Input input = local.input;
            assertTrue(input.f_108573_ && input.f_108568_, "plain input while no reflex runs");

            // Reflex along +X sent to the server player; from the next tick on, the client input
            // is rewritten.
            ShockReflexS2CPacket.send(game.player(), new Vec3(1, 0, 0));
            game.tick();
            assertFalse(input.f_108573_ || input.f_108568_ || input.f_108572_, "upright and still");
            game.tick();
            game.tick();
            assertTrue(input.f_108572_, "one hop on the first recoil tick");
            // Horizontal speed of 0.15 along the packet's x direction on the hop tick.
            assertEquals(0.15, local.m_20184_().f_82479_, 1e-6);
            game.tick();
            assertFalse(input.f_108572_ || input.f_108573_);
            // Ticks five to fourteen after the packet; on the fourteenth the player is crouched
            // and has no forward input.
            game.tick(10);
            assertTrue(input.f_108573_ && !input.f_108568_ && input.f_108566_ == 0, "crouched and still again");
            // The fifteenth tick is the first on which the held keys come through, so the override
            // covered fourteen ticks.
            game.tick();
            assertTrue(input.f_108573_ && input.f_108568_, "the player's own keys rule again");
        } finally {
            // Released even when an assertion fails, since a held shift would change the tooltips
            // later tests read.
            mc.f_91066_.keyShift.setDown(false);
            mc.f_91066_.keyUp.setDown(false);
        }
    }

    @Test
    void aWoundCoreShowsItsWindingUnderItsNameButTheTransformerItemDoesNot() {
        // A wound core found by its id and given a winding of 10000 and 240.
        ItemStack core = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("lorlenia", "wound_core_10kv_240v_a")));
        new TransformerWinding(10000, 240).writeTo(core);
        // The list starts with only the name line, so two lines mean exactly one winding line was
        // added.
        List<Component> lines = ForgeHooks.onItemTooltip(core, new java.util.ArrayList<>(List.of(core.m_41786_())), TooltipFlag.NORMAL);
        assertEquals(2, lines.size());
        assertEquals("tooltip.lorlenia.dc_transformer.wound", ((MutableComponent) lines.get(1)).key());

        ItemStack transformer = new ItemStack(PPGContent.DC_TRANSFORMERS.get(0).get());
        new TransformerWinding(10000, 240).writeTo(transformer);
        // The transformer item with the same winding keeps only its name line.
        assertEquals(1, ForgeHooks.onItemTooltip(transformer, new java.util.ArrayList<>(List.of(transformer.m_41786_())), TooltipFlag.NORMAL).size());
    }

    @Test
    void theTransformerAndDriveTooltipsShowTheirDetailsOnlyWhileShiftIsHeld() {
        Minecraft mc = game.client();
        // A DC transformer and a drive: ids starting with dc must show the coupling and free-space
        // notes, and the other id the pull-in note.
        for (String id : List.of("dc_transformer_1kv_240v_a", "solenoid_drive_12v")) {
            ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("lorlenia", id)));
            assertTrue(tooltipText(stack).contains("Hold [Shift] for details"), id);
            mc.f_91066_.keyShift.setDown(true);
            try {
                String details = tooltipText(stack);
                assertFalse(details.contains("Hold [Shift]"), id);
                assertTrue(id.startsWith("dc")
                        ? details.contains("Couples its HV and LV") && details.contains("Needs free space above")
                        : details.contains("Pulls in at 60 percent"), details);
            } finally {
                mc.f_91066_.keyShift.setDown(false);
            }
        }
    }

    static String tooltipText(ItemStack stack) {
        List<Component> lines = new java.util.ArrayList<>();
        // Calls the item's hover-text method directly against the client level, starting from an
        // empty list so no name line is included, and joins the lines as a list string.
        stack.m_41720_().m_7373_(stack, game.client().f_91073_, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList().toString();
    }
}
