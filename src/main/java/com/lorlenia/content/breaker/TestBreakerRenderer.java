package com.lorlenia.content.breaker;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import java.util.ArrayList;

import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;

/**
 * Renders the test breaker: truss beams, the posts and slots of every pole, and the
 * connecting bar that swings open with the breaker's progress.
 */
public class TestBreakerRenderer implements BlockEntityRenderer<TestBreakerBlockEntity> {

    /** Bar quad's authored width along +X, px. */
    private static final float BAR_AUTHORED_DX = 4.0f;
    /** Height of the base slab, px; everything stacks above it. */
    private static final float BASE_HEIGHT = 2.0f;

    public TestBreakerRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void m_6922_(TestBreakerBlockEntity be, float partialTicks, PoseStack ps, MultiBufferSource buffer,
        int packedLight, int packedOverlay)
    {
        BlockState state = be.m_58900_();
        // Non-breaker blocks are skipped, so the casts and tier and swing lookups below never see
        // a foreign state.
        if (!(state.m_60734_() instanceof TestBreakerBlock block)) return;
        BreakerTier tier = block.getTier();
        BreakerSwing swing = block.getSwing();

        // Skip drawing entirely when any of the partial models is missing.
        PartialModel post = BreakerModels.postFor(tier);
        PartialModel slot = BreakerModels.slotFor(swing);
        // The bar model is shared by every pole, so it is checked once here rather than inside the
        // pole loop.
        if (post.get() == null || slot.get() == null || BreakerModels.CONNECTING_BAR.get() == null) {
            return; // do not draw half a breaker
        }

        float h = tier.tipHeightPx();
        float postDx = tier.postDxPx();
        Direction facing = state.m_61143_(TestBreakerBlock.FACING);
        int xRot = TestBreakerBlock.pitch(state.m_61143_(TestBreakerBlock.FACE));
        int yRot = TestBreakerBlock.yaw(facing);
        // Pitch comes from FACE and yaw from FACING. Together they give the same whole-block
        // orientation the blockstate model uses, so geometry below can be written for one
        // reference orientation.
        Quaternionf facingRot = BlockModelRotation.m_119153_(xRot, yRot).m_6189_().m_253244_();

        // Cutout for the posts, solid for everything else.
        VertexConsumer cutout = buffer.m_6299_(RenderType.m_110463_());
        VertexConsumer solid = buffer.m_6299_(RenderType.m_110451_());

        float angle = be.getProgress(partialTicks) * swing.openAngleDeg(); // 0 closed -> openAngle open

        // Outer push, paired with the pop at the very end. Every beam and pole push below is
        // popped before the next one, so this frame stays intact.
        ps.m_85836_();
        ps.m_85837_(0.5, 0.5, 0.5);
        ps.m_252781_(facingRot); // vanilla blockstate convention, all six faces
        ps.m_85837_(-0.5, -0.5, -0.5);
        // The roll is applied after the facing rotation, so it turns the already-oriented block
        // about its own FACING axis. A roll of 0 skips the extra transforms.
        int roll = TestBreakerBlock.roll(state.m_61143_(TestBreakerBlock.ROLLED));
        if (roll != 0) {
            ps.m_85837_(0.5, 0.5, 0.5);
            ps.m_252781_(Axis.f_252436_.m_252977_(roll)); // spins about the FACING axis
            ps.m_85837_(-0.5, -0.5, -0.5);
        }

        int poles = block.getPoles();
        // Pole spacing is twice the post offset, so adjacent poles sit exactly one post-pair
        // apart. For example, postDx 4 gives a pitch of 8 px.
        float pitch = 2.0f * postDx;
        // The bar is authored 4 px wide, and this stretches it to reach from one post to the
        // other, 2 * postDx away. For example, postDx 6 gives a scale of 3.
        float spanScale = 2.0f * postDx / BAR_AUTHORED_DX;
        float barY = h + BASE_HEIGHT + 2.0f;
        // A horizontal swing lifts the slot 2 px, level with the bar; a vertical swing leaves it
        // at the top of the post.
        float slotY = h + BASE_HEIGHT + (swing == BreakerSwing.HORIZONTAL ? 2.0f : 0.0f);

        // Connection geometry: the grid's own beams plus, when joined, the connecting beam.
        ArrayList<double[]> members = new ArrayList<>(TestBreakerBlock.trussBeams(tier, poles));
        // A null result means no neighbour joins, so only the grid's own beams are drawn.
        Direction joined = TestBreakerBlock.joinedDrive(be.m_58904_(), be.m_58899_(), state);
        if (joined != null) {
            members.add(TestBreakerBlock.joinBeam(tier, poles, joined));
        }
        for (double[] b : members) {
            // Prefer a baked model for this beam; otherwise fall back to the scaled unit strut.
            PartialModel beam = BreakerModels.trussBeam(b[3] - b[0], b[4] - b[1], b[5] - b[2]);
            ps.m_85836_();
            ps.m_85837_(b[0] / 16.0, b[1] / 16.0, b[2] / 16.0); // face-local PIXELS -> model units
            // A beam with neither a baked model nor the unit strut is silently skipped, but its
            // push/pop still balances.
            if (beam != null && beam.get() != null) {
                CachedBuffers.partial(beam, state).light(packedLight).renderInto(ps, solid);
            } else if (BreakerModels.TRUSS_BEAM.get() != null) {
                // Scale the unit strut along the beam.
                ps.m_85841_((float) (b[3] - b[0]) / 16.0f, (float) (b[4] - b[1]) / 16.0f,
                    (float) (b[5] - b[2]) / 16.0f);
                CachedBuffers.partial(BreakerModels.TRUSS_BEAM, state).light(packedLight).renderInto(ps, solid);
            }
            ps.m_85849_();
        }

        for (int p = 0; p < poles; ++p) {
            // This centres the poles on the block. With 3 poles, fromCentre is -1, 0, 1; with 2 poles, it
            // is -0.5 and 0.5.
            float fromCentre = p - (poles - 1) / 2.0f; // pole index relative to the centre
            float zOff = fromCentre * pitch;           // face-local Z of this pole (0 = centred)

            ps.m_85836_();
            ps.m_252880_(0f, 0f, zOff / 16f); // face-local pixels -> model units

            // Each pole draws two posts, mirrored about the block's centre line x = 8 px.
            for (float dx : new float[] { -postDx, postDx }) {
                float px = 8.0f + dx;     // post x centre, pixels
                ps.m_85836_();
                // The 0.125 (2/16) lifts the post onto the base slab, BASE_HEIGHT px.
                ps.m_252880_(px / 16f, 0.125f, 0.5f);
                ps.m_252781_(Axis.f_252495_.m_252977_(90.0f));
                ps.m_252880_(-0.5f, -0.5f, 0.0f);
                CachedBuffers.partial(post, state).light(packedLight).renderInto(ps, cutout);
                ps.m_85849_();

                ps.m_85836_();
                ps.m_252880_(px / 16f, slotY / 16f, 0.5f);
                CachedBuffers.partial(slot, state).light(packedLight).renderInto(ps, solid);
                ps.m_85849_();
            }

            // The bar pivots at the left post and is stretched to span both posts.
            ps.m_85836_();
            // The pivot is the left post's x. The rotation comes before the scale, so only the
            // bar's length stretches and the hinge stays fixed at the post.
            ps.m_252880_((8.0f - postDx) / 16f, barY / 16f, 0.5f);
            // The angle runs from 0 when closed to the swing's open angle. The axis depends on the
            // swing: horizontal swings turn about Y, vertical swings about Z.
            ps.m_252781_((swing == BreakerSwing.HORIZONTAL ? Axis.f_252436_ : Axis.f_252403_).m_252977_(angle));
            ps.m_85841_(spanScale, 1f, 1f);
            CachedBuffers.partial(BreakerModels.CONNECTING_BAR, state).light(packedLight).renderInto(ps, solid);
            ps.m_85849_();

            ps.m_85849_(); // pop pole
        }
        ps.m_85849_(); // pop facing
    }
}
