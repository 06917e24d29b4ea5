package com.lorlenia.content.breaker;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;

import org.joml.Quaternionf;

/**
 * Renders the breaker handle: the floor or wall mount, turned to the placed facing, and the lever
 * swung about its hinge by the eased open progress (see {@link BreakerHandleBlockEntity}).
 */
public class BreakerHandleRenderer implements BlockEntityRenderer<BreakerHandleBlockEntity> {

    private static final float SWING = 40f;   // lever swing either side of centre, in degrees
    private static final float PIVOT_Y = 7f;  // hinge height, in pixels

    public BreakerHandleRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(BreakerHandleBlockEntity be, float pt, PoseStack ms, MultiBufferSource buffer,
                        int light, int overlay) {
        BlockState state = be.m_58900_();
        if (!(state.m_60734_() instanceof BreakerHandleBlock))
            return;
        // If the models are not loaded, nothing is drawn at all.
        if (BreakerModels.HANDLE_BASE.get() == null || BreakerModels.HANDLE_LEVER.get() == null)
            return;

        Direction facing = state.m_61143_(BreakerHandleBlock.FACING);
        boolean wall = state.m_61143_(BreakerHandleBlock.FACE) == AttachFace.WALL;
        // The same yaw-only rotation the placement box applies, so the model lines up with its box.
        Quaternionf facingRot = BlockModelRotation.m_119153_(0, BreakerHandleBlock.yaw(facing)).m_6189_().m_253244_();

        VertexConsumer vb = buffer.m_6299_(RenderType.m_110451_());

        // Closed sits at -SWING, open at +SWING.
        float angle = -SWING + be.getProgress(pt) * (2 * SWING);

        // The outer push holds the facing rotation about the block centre, which both the mount
        // and the lever share.
        ms.m_85836_();
        ms.m_85837_(0.5, 0.5, 0.5);
        ms.m_252781_(facingRot);
        ms.m_85837_(-0.5, -0.5, -0.5);

        PartialModel mount = wall ? BreakerModels.HANDLE_WALL : BreakerModels.HANDLE_BASE;
        // The wall mount model can be missing, and in that case only the lever is drawn.
        if (mount.get() != null)
            CachedBuffers.partial(mount, state).light(light).renderInto(ms, vb);

        // The inner push scopes the hinge move and the swing to the lever only.
        ms.m_85836_();
        ms.m_85837_(0.5, PIVOT_Y / 16f, 0.5);
        // The lever swings about the X axis at the hinge height. Progress 0.5 gives 0°, and 1
        // gives +40°.
        ms.m_252781_(Axis.f_252529_.m_252977_(angle));
        CachedBuffers.partial(BreakerModels.HANDLE_LEVER, state).light(light).renderInto(ms, vb);
        ms.m_85849_();

        ms.m_85849_();
    }
}
