/*
 * Draws each mounted insulator's block model shifted to its cell within the block. Entries whose
 * state is null or air are skipped. Each draw is wrapped in its own pose push and pop, so
 * translations never add up across insulators. A draw that throws is caught so the remaining
 * insulators still render.
 */
package com.lorlenia.content.insulator;

import com.mojang.blaze3d.vertex.PoseStack;
import com.lorlenia.LorleNia;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class MultiInsulatorRenderer implements BlockEntityRenderer<MultiInsulatorBlockEntity> {

    private final Minecraft mc = Minecraft.m_91087_();

    public MultiInsulatorRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * Set after the first failure, so one renderer instance logs only once instead of on every
     * frame.
     */
    private boolean loggedFailure = false;
    @Override
    public void m_6922_(MultiInsulatorBlockEntity be, float partialTick, PoseStack ps, MultiBufferSource buffer, int light, int overlay) {
        BlockRenderDispatcher dispatcher = mc.m_91289_();
        for (MountedInsulator m : be.getMounted()) {
            // Skips entries with no state or an air state.
            if (m.state() == null || m.state().m_60713_(Blocks.f_50016_))
                continue;
            Vec3 t = SolidMountPlacement.cellTranslation(m.face(), m.u(), m.v());
            ps.m_85836_();
            ps.m_85837_(t.f_82479_, t.f_82480_, t.f_82481_);
            try {
                dispatcher.m_110912_(m.state(), ps, buffer, light, overlay);
            } catch (Exception e) {
                if (!loggedFailure) {
                    loggedFailure = true;
                    LorleNia.LOGGER.error("MultiInsulatorRenderer: failed to draw mounted insulator {}", m.state(), e);
                }
            }
            // The pop comes after the try, so the pose stack stays balanced even when a draw
            // throws.
            ps.m_85849_();
        }
    }
}
