/*
 * Forge entry point: the constructor gives the mod event bus to Architectury and runs common init.
 * On the client it also sets up early client init, renderer setup, the wire preview, the shock
 * reflex input override and both model-baking hooks. On every side it listens for missing registry
 * mappings, so old block and item ids are moved to their renamed paths.
 */
package com.lorlenia.forge;

import com.lorlenia.LorleNia;
import com.lorlenia.client.ShockReflexClient;
import com.lorlenia.content.insulator.LegacyInsulatorIds;
import com.lorlenia.content.insulator.PPGWireClient;

import dev.architectury.platform.forge.EventBuses;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.MissingMappingsEvent;

@Mod("lorlenia")
public class LorleNiaForge {
    public LorleNiaForge() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // The bus is registered with EventBuses before LorleNia.init runs, so common code that
        // registers through Architectury can find it.
        EventBuses.registerModEventBus("lorlenia", modEventBus);
        LorleNia.init();
        if (FMLEnvironment.dist == Dist.CLIENT) {
            LorleNia.initClientEarly();
            // enqueueWork defers renderer setup until client setup hands work back to the main
            // thread.
            modEventBus.addListener((FMLClientSetupEvent event) -> event.enqueueWork(LorleNia::initClientRenderers));
            // wire preview is rendered from the Forge event bus
            MinecraftForge.EVENT_BUS.addListener(LorleNiaForge::onRenderLevel);
            // a running shock reflex overrides the player's movement input each client tick
            MinecraftForge.EVENT_BUS.addListener((MovementInputUpdateEvent event) -> ShockReflexClient.apply(event.getInput()));
            // Both model hooks go on the mod bus because ModifyBakingResult is posted there, not
            // on the Forge bus.
            modEventBus.addListener(AngledModels::onModifyBakingResult);
            modEventBus.addListener(ConnectedPoleModel::onModifyBakingResult);
        }
        // Registered outside the client check, since saved ids must be remapped on a dedicated
        // server as well.
        MinecraftForge.EVENT_BUS.addListener(LorleNiaForge::onMissingMappings);
    }

    /**
     * Remaps missing block and item ids of ours to the new paths given by
     * {@link LegacyInsulatorIds}, when the new id is registered.
     */
    private static void onMissingMappings(MissingMappingsEvent event) {
        remap(event,
                Registries.f_256747_, BuiltInRegistries.f_256975_);
        remap(event,
                Registries.f_256913_, BuiltInRegistries.f_257033_);
    }

    private static <T> void remap(MissingMappingsEvent event,
            ResourceKey<? extends Registry<T>> registryKey,
            Registry<T> registry) {
        // Only missing ids in our namespace are considered; a path that LegacyInsulatorIds maps to
        // null, or whose new id is not registered, is left without a remap.
        for (MissingMappingsEvent.Mapping<T> mapping : event.getMappings(registryKey, "lorlenia")) {
            String newPath = LegacyInsulatorIds.newPath(mapping.getKey().m_135815_());
            if (newPath == null)
                continue;
            ResourceLocation newId = new ResourceLocation("lorlenia", newPath);
            if (registry.m_7804_(newId))
                mapping.remap(registry.m_7745_(newId));
        }
    }

    private static void onRenderLevel(RenderLevelStageEvent event) {
        // Every other render stage returns at once, so the preview is drawn only after translucent
        // blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS)
            return;
        PPGWireClient.renderPreview(event.getPoseStack(), event.getCamera().m_90583_());
    }
}
