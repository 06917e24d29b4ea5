/*
 * Registers the addon's content and client hooks through three static entry points. init does the
 * common registration, defers PPGSurvival.commonSetup to the lifecycle SETUP event, and logs the
 * loaded edition. initClientEarly registers model partials, client handlers and entity renderers.
 * initClientRenderers gives blocks a render type and binds block entity renderers; its get() calls
 * read entries that the register calls in init are expected to have created. Content and renderers
 * for the synchroscope, clutch and alternator output are touched only when PPGEdition.FUTURE is
 * set.
 */
package com.lorlenia;

import com.mojang.logging.LogUtils;
import com.lorlenia.client.WireSagClient;
import com.lorlenia.content.ac.PPGPartialModels;
import com.lorlenia.content.ac.SynchroscopeRenderer;
import com.lorlenia.content.alternator.AlternatorClutchRenderer;
import com.lorlenia.content.alternator.AlternatorOutRenderer;
import com.lorlenia.content.breaker.BreakerHandleRenderer;
import com.lorlenia.content.breaker.BreakerModels;
import com.lorlenia.content.breaker.BreakerShaftRenderer;
import com.lorlenia.content.breaker.DisconnectorHalfRenderer;
import com.lorlenia.content.breaker.TestBreakerRenderer;
import com.lorlenia.content.insulator.ClampOnWirePlacement;
import com.lorlenia.content.insulator.ClampOnWireRenderer;
import com.lorlenia.content.insulator.DiscStackModels;
import com.lorlenia.content.insulator.DiscStackRenderer;
import com.lorlenia.content.insulator.InsulatorOnWireRenderer;
import com.lorlenia.content.insulator.MultiInsulatorRenderer;
import com.lorlenia.content.insulator.PPGWireClient;
import com.lorlenia.content.insulator.PPGWirePartials;
import com.lorlenia.content.machine.PPGMachinePartials;
import com.lorlenia.content.machine.PPGMachinesClient;
import com.lorlenia.content.transformer.TransformerWindingClient;
import com.lorlenia.electricity.WireElectrocution;
import com.lorlenia.net.PPGNet;
import com.lorlenia.ponder.PPGPonderPlugin;
import com.lorlenia.registry.PPGContent;
import com.lorlenia.registry.PPGEdition;
import com.lorlenia.registry.PPGFluids;
import com.lorlenia.registry.PPGRecipeTypes;
import com.lorlenia.registry.PPGSurvival;
import com.lorlenia.registry.PPGWires;
import com.lorlenia.registry.RecipeCoverage;

import org.slf4j.Logger;

public final class LorleNia {
	/**
	 * Only static members are used, so the private constructor keeps the class from being created.
	 */
	private LorleNia() {}

    /**
     * Also the bracketed prefix of the load message in init.
     */
    public static final String MODID = "lorlenia";
    public static final Logger LOGGER = LogUtils.getLogger();

	/**
	 * The calls run in the order written, and PPGNet.register runs before the hooks after it.
	 */
	public static void init() {
        PPGWires.register();
        PPGContent.register();
        PPGSurvival.register();
        PPGFluids.register();
        PPGRecipeTypes.register();
        PPGNet.register();
        // Passed as a method reference, so commonSetup runs only when the SETUP event fires, not
        // while init is running.
        dev.architectury.event.events.common.LifecycleEvent.SETUP.register(PPGSurvival::commonSetup);
        RecipeCoverage.register();
        WireElectrocution.register();
        ClampOnWirePlacement.register();
        // The edition in the message is PPGEdition.EDITION, so the log shows which build variant
        // is active.
        LOGGER.info("[{}] Lorlenia loaded ({} edition) — addon for Create: Power Grid.", MODID, PPGEdition.EDITION);
    }

    /**
     * Entity renderers are bound to the BREAKER_SHAFT, CLAMP_ON_WIRE and INSULATOR_ON_WIRE entity
     * types by constructor references, so a renderer is made per type and not per entity.
     */
    public static void initClientEarly() {
        DiscStackModels.register();
        PPGMachinePartials.register();
        PPGFluids.registerClient();
        TransformerWindingClient.register();
        BreakerModels.register();
        PPGWirePartials.register();
        PPGWireClient.register();
        WireSagClient.register();
        PPGNet.registerClient();
        dev.architectury.registry.client.level.entity.EntityRendererRegistry.register(PPGContent.BREAKER_SHAFT,
            BreakerShaftRenderer::new);
        dev.architectury.registry.client.level.entity.EntityRendererRegistry.register(PPGContent.CLAMP_ON_WIRE,
            ClampOnWireRenderer::new);
        dev.architectury.registry.client.level.entity.EntityRendererRegistry.register(PPGContent.INSULATOR_ON_WIRE,
            InsulatorOnWireRenderer::new);
        // Gated by the same flag as the synchroscope, clutch and alternator output renderers in
        // initClientRenderers.
        if (PPGEdition.FUTURE) PPGPartialModels.register();
    }

    /**
     * Every block render type set in this method comes from RenderType.m_110463_(); only the block
     * entity renderers differ per target.
     */
    public static void initClientRenderers() {
        // Going over the whole INSULATORS collection means any entry added there gets the render
        // type with no change here. The two loops below do the same for extensions and disc
        // stacks.
        for (var it : PPGContent.INSULATORS)
            dev.architectury.registry.client.rendering.RenderTypeRegistry.register(
                net.minecraft.client.renderer.RenderType.m_110463_(), it.get());
        for (var it : PPGContent.INSULATOR_EXTENSIONS)
            dev.architectury.registry.client.rendering.RenderTypeRegistry.register(
                net.minecraft.client.renderer.RenderType.m_110463_(), it.get());
        for (var it : PPGContent.DISC_STACK_INSULATORS)
            dev.architectury.registry.client.rendering.RenderTypeRegistry.register(
                net.minecraft.client.renderer.RenderType.m_110463_(), it.get());
        dev.architectury.registry.client.rendering.BlockEntityRendererRegistry.register(
            PPGContent.INSULATOR_DISC_STACK.get(), DiscStackRenderer::new);
        dev.architectury.registry.client.rendering.RenderTypeRegistry.register(
            net.minecraft.client.renderer.RenderType.m_110463_(), PPGContent.WIRE_CLAMP_BLOCK.get());
        dev.architectury.registry.client.rendering.RenderTypeRegistry.register(
            net.minecraft.client.renderer.RenderType.m_110463_(), PPGContent.WIRE_CLAMP_OPEN_BLOCK.get());
        for (var it : PPGContent.BREAKERS)
            dev.architectury.registry.client.rendering.RenderTypeRegistry.register(
                net.minecraft.client.renderer.RenderType.m_110463_(), it.get());
        dev.architectury.registry.client.rendering.BlockEntityRendererRegistry.register(
            PPGContent.TEST_BREAKER.get(), TestBreakerRenderer::new);
        // HV_DISCONNECTOR_HALVES is read as a map of collections. Every block in every value gets
        // the render type, and the map keys are not used.
        for (var halves : PPGContent.HV_DISCONNECTOR_HALVES.values())
            for (var it : halves)
                dev.architectury.registry.client.rendering.RenderTypeRegistry.register(
                    net.minecraft.client.renderer.RenderType.m_110463_(), it.get());
        dev.architectury.registry.client.rendering.BlockEntityRendererRegistry.register(
            PPGContent.HV_DISCONNECTOR_HALF.get(), DisconnectorHalfRenderer::new);
        dev.architectury.registry.client.rendering.BlockEntityRendererRegistry.register(
            PPGContent.BREAKER_HANDLE.get(), BreakerHandleRenderer::new);
        dev.architectury.registry.client.rendering.BlockEntityRendererRegistry.register(
            PPGContent.MULTI_INSULATOR.get(), MultiInsulatorRenderer::new);
        // Machine renderers and the ponder plugin register themselves, so their targets are not
        // listed in this class.
        PPGMachinesClient.registerRenderers();
        PPGPonderPlugin.register();
        // When FUTURE is false, none of these four entries is read here.
        if (PPGEdition.FUTURE) {
            dev.architectury.registry.client.rendering.RenderTypeRegistry.register(
                net.minecraft.client.renderer.RenderType.m_110463_(), PPGContent.AC_SYNCHROSCOPE_BLOCK.get());
            dev.architectury.registry.client.rendering.BlockEntityRendererRegistry.register(
                PPGContent.AC_SYNCHROSCOPE.get(), SynchroscopeRenderer::new);
            dev.architectury.registry.client.rendering.BlockEntityRendererRegistry.register(
                PPGContent.AC_CLUTCH.get(), AlternatorClutchRenderer::new);
            dev.architectury.registry.client.rendering.BlockEntityRendererRegistry.register(
                PPGContent.AC_ALTERNATOR_OUT.get(), AlternatorOutRenderer::new);
        }
    }
}
