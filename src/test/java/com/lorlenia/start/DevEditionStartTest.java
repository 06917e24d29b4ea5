/*
 * Starts a client-side game once with standard error captured, then checks what a dev build adds:
 * four dev blocks with block items and block-entity types, their place at the end of the main
 * creative tab, the dev edition log line, and that their renderers emit geometry. Placement goes
 * through the server player and is followed by a tick, after which the client level's block entity
 * is the one drawn, so renderers see the synced copy. The game is stopped after all tests.
 */
package com.lorlenia.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import com.lorlenia.registry.PPGContent;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.architectury.registry.client.rendering.BlockEntityRendererRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A2 on a dev build (client run): the four dev blocks, their renderers drawing (G3), and the log line. */
class DevEditionStartTest {
    /**
     * Kept in the order the tab must end with, and read both by the registry checks and by the tab
     * check.
     */
    static final List<String> DEV = List.of("debug_voltage_source", "ac_synchroscope", "alternator_out", "alternator_clutch");
    static Launcher.Game game;
    static String log;

    @BeforeAll
    static void start() {
        // Standard error is swapped for a buffer only while the game starts; the finally puts the
        // old stream back even if the start throws.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            game = Launcher.start(Dist.CLIENT);
        } finally {
            System.setErr(err);
        }
        // The captured text is kept for the dev edition log-line assertion.
        log = out.toString();
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @Test
    void devBuildRegistersTheFourDevBlocksLastInTheTabAndSaysDev() {
        assertTrue(log.contains("Lorlenia loaded (dev edition)"), log);
        for (String path : DEV) {
            ResourceLocation id = new ResourceLocation("lorlenia", path);
            Block block = BuiltInRegistries.f_256975_.m_7745_(id);
            assertNotNull(block, path);
            // The item must be a BlockItem for this very block, not merely some item registered
            // under the same id.
            assertTrue(BuiltInRegistries.f_257033_.m_7745_(id) instanceof BlockItem item && item.m_40614_() == block, path);
            assertTrue(BuiltInRegistries.f_257049_.m_7804_(id), path + " block entity type");
        }
        // Each count is the release total plus four, one block, item and block-entity type per dev
        // block.
        assertEquals(284 + 4, Launcher.counts().get("blocks"));
        assertEquals(467 + 4, Launcher.counts().get("items"));
        assertEquals(23 + 4, Launcher.counts().get("block entity types"));

        var tab = BuiltInRegistries.f_279662_.m_7745_(new ResourceLocation("lorlenia", "main")).displayItems();
        // Maps the last four tab stacks to their registry paths so they can be compared with DEV
        // in order.
        List<String> last = tab.subList(tab.size() - 4, tab.size()).stream()
                .map(s -> BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).m_135815_()).toList();
        assertEquals(DEV, last);
    }

    static BlockEntity place(String path, BlockPos at) {
        ServerPlayer player = game.player();
        // A block is set under the target cell so the item can be used on its top face.
        game.level().m_46597_(at.m_7495_(), Blocks.f_50075_.m_49966_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("lorlenia", path))));
        ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(at).m_82520_(0, -.5, 0), Direction.UP, at.m_7495_(), false));
        // The client's copy, sent with the tick.
        game.tick();
        return game.client().f_91073_.m_7702_(at);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static MultiBufferSource.BufferSource draw(BlockEntity be) {
        // Raw types let one render call take any block entity; a missing provider fails here with
        // a message rather than later on a null.
        BlockEntityRendererProvider provider = BlockEntityRendererRegistry.get(be.m_58903_());
        assertNotNull(provider, be.m_58903_() + " has a renderer");
        BlockEntityRenderer renderer = provider.create(BlockEntityRendererProvider.Context.of(Minecraft.m_91087_()));
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        PoseStack pose = new PoseStack();
        // Draws into a fresh buffer source, so the pending counts below reflect only this block
        // entity.
        renderer.m_6922_(be, 0f, pose, buffers, 15728880, 0);
        // The pose stack must end back at its base, so a push without a matching pop fails the
        // test.
        assertTrue(pose.atBase());
        return buffers;
    }

    @Test
    void devRenderersDrawTheSynchroscopeArrowAndTheAlternatorParts() {
        // The render type registered for the synchroscope block must be the one its arrow is
        // counted in below.
        assertEquals(RenderType.m_110463_(), dev.architectury.registry.client.rendering.RenderTypeRegistry.get(PPGContent.AC_SYNCHROSCOPE_BLOCK.get()));
        // The synchroscope with no signal: the arrow alone, at rest.
        assertEquals(24, draw(place("ac_synchroscope", new BlockPos(0, 1, 0))).pending(RenderType.m_110463_()));
        // The output tower: the commutator shaft and its two brushes.
        assertEquals(3 * 24, draw(place("alternator_out", new BlockPos(3, 1, 0))).pending(RenderType.m_110451_()));
        // The clutch: its input shaft and, as a rotor part, the rotor-side shaft.
        assertEquals(2 * 24, draw(place("alternator_clutch", new BlockPos(6, 1, 0))).pending(RenderType.m_110451_()));
    }
}
