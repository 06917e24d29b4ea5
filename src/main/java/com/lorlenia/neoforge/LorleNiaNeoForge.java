package com.lorlenia.neoforge;

import com.lorlenia.LorleNia;
import com.lorlenia.content.insulator.PPGWireClient;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod("lorlenia")
public class LorleNiaNeoForge {
    public LorleNiaNeoForge(IEventBus modEventBus) {
        // Run our common setup.
        LorleNia.init();

        // Client-only wiring is guarded so a dedicated server never loads
        // the client-side classes.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            LorleNia.initClientEarly();

            // enqueueWork defers renderer setup to the main thread instead of the parallel setup
            // worker.
            modEventBus.addListener((FMLClientSetupEvent event) -> event.enqueueWork(LorleNia::initClientRenderers));

            // Wire preview rendering after the translucent block pass.
            NeoForge.EVENT_BUS.addListener((RenderLevelStageEvent event) -> {
                // This listener fires for every render stage each frame; drawing only once per
                // frame after translucent blocks keeps the preview from being drawn repeatedly.
                if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
                    return;
                }
                // The camera position is passed so the preview can be placed relative to the
                // viewer.
                PPGWireClient.renderPreview(event.getPoseStack(), event.getCamera().getPosition());
            });
        }
    }
}
