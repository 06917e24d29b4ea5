/*
 * Registers client rendering for the machines and related blocks. Each machine block gets a render
 * type, and each machine block entity gets a PPGMachineRenderer built with its part list from
 * PPGMachinePartials. The rubber leaves, the sapling, the tree tap and every fluid in
 * PPGFluids.ALL also get render types. Each registry entry is resolved through get() at the moment
 * registerRenderers runs.
 */
package com.lorlenia.content.machine;

import com.lorlenia.registry.PPGFluids;
import com.lorlenia.registry.PPGSurvival;

import dev.architectury.registry.client.rendering.BlockEntityRendererRegistry;
import dev.architectury.registry.client.rendering.RenderTypeRegistry;

import net.minecraft.client.renderer.RenderType;

/**
 * The class holds only static methods, and the private constructor prevents instances.
 */
public final class PPGMachinesClient {

    private PPGMachinesClient() {}

    public static void registerRenderers() {
        RenderTypeRegistry.register(RenderType.m_110463_(), PPGSurvival.ROLLING_MILL.get());
        BlockEntityRendererRegistry.register(PPGSurvival.ROLLING_MILL_BE.get(),
                ctx -> new PPGMachineRenderer<>(ctx, PPGMachinePartials.ROLLING_MILL));

        RenderTypeRegistry.register(RenderType.m_110463_(), PPGSurvival.WIRE_MILL.get());
        BlockEntityRendererRegistry.register(PPGSurvival.WIRE_MILL_BE.get(),
                ctx -> new PPGMachineRenderer<>(ctx, PPGMachinePartials.WIRE_MILL));

        // ELECTROLYZER gets a render type here but no block entity renderer.
        RenderTypeRegistry.register(RenderType.m_110463_(),
                PPGSurvival.INSULATOR_LATHE.get(), PPGSurvival.STRING_ASSEMBLER.get(),
                PPGSurvival.COIL_WINDER.get(), PPGSurvival.ELECTROLYZER.get());
        BlockEntityRendererRegistry.register(PPGSurvival.INSULATOR_LATHE_BE.get(),
                ctx -> new PPGMachineRenderer<>(ctx, PPGMachinePartials.INSULATOR_LATHE));
        BlockEntityRendererRegistry.register(PPGSurvival.STRING_ASSEMBLER_BE.get(),
                ctx -> new PPGMachineRenderer<>(ctx, PPGMachinePartials.STRING_ASSEMBLER));
        BlockEntityRendererRegistry.register(PPGSurvival.COIL_WINDER_BE.get(),
                ctx -> new PPGMachineRenderer<>(ctx, PPGMachinePartials.COIL_WINDER));
        // The leaves use the same render type that PPGMachineRenderer draws its parts with, unlike
        // the sapling and the tree tap.
        RenderTypeRegistry.register(RenderType.m_110457_(), PPGSurvival.RUBBER_LEAVES.get());
        RenderTypeRegistry.register(RenderType.m_110463_(), PPGSurvival.RUBBER_SAPLING.get());
        RenderTypeRegistry.register(RenderType.m_110463_(), PPGSurvival.TREE_TAP.get());

        // For each entry, the source fluid and the flowing fluid share one render type.
        for (PPGFluids.Entry e : PPGFluids.ALL) {
            RenderTypeRegistry.register(RenderType.m_110466_(),
                    e.source().get(), e.flowing().get());
        }
    }
}
