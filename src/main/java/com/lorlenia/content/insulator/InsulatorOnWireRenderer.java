package com.lorlenia.content.insulator;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * Renders the tier item's block model on the wire, turned so its +Z runs
 * along the entity's axis. When the axis is unknown the wire tangent is
 * used instead. Insulators with an extension block also get their upper
 * segments drawn further along the same direction.
 */
public class InsulatorOnWireRenderer extends EntityRenderer<InsulatorOnWireEntity> {

	public InsulatorOnWireRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public void m_7392_(InsulatorOnWireEntity entity, float yaw, float partialTick,
						PoseStack pose, MultiBufferSource buffers, int packedLight) {
		ItemStack tier = entity.getTierStack();
		if (tier.m_41720_() instanceof BlockItem blockItem) {
			Vec3 axis = entity.getAxis();
			if (axis != null) {
				pose.m_85836_();
				// Backing off half the axis vector moves from the entity, at the span's midpoint, to
				// the span's first end, where the model is drawn from along the axis.
				pose.m_85837_(-axis.f_82479_ * 0.5, -axis.f_82480_ * 0.5, -axis.f_82481_ * 0.5);
				renderAlong(blockItem.m_40614_(), axis, pose, buffers, packedLight);
				pose.m_85849_();
			} else {
				// With no axis the whole chain starts half a block back along the tangent, which
				// is the same centring done through baseZ instead of a pose translation.
				draw(blockItem.m_40614_(), entity.getWireTangent(), pose, buffers, packedLight, -0.5);
			}
		}
		super.m_7392_(entity, yaw, partialTick, pose, buffers, packedLight);
	}

	/**
	 * @param block   the tier block
	 * @param tangent the direction the block's +Z is turned to
	 */
	public static void renderAlong(Block block, Vec3 tangent, PoseStack pose,
								   MultiBufferSource buffers, int packedLight) {
		draw(block, tangent, pose, buffers, packedLight, 0.0);
	}

	private static void draw(Block block, Vec3 tangent, PoseStack pose,
							 MultiBufferSource buffers, int packedLight, double baseZ) {
		// rotateTo takes the shortest turn from +Z to the tangent, so the roll about the wire is
		// not fixed; a zero tangent gives no usable direction.
		Quaternionf rot = new Quaternionf().rotateTo(0f, 0f, 1f,
				(float) tangent.f_82479_, (float) tangent.f_82480_, (float) tangent.f_82481_);
		BlockRenderDispatcher dispatcher = Minecraft.m_91087_().m_91289_();
		drawSegment(dispatcher, northward(block.m_49966_()), pose, buffers, packedLight, rot, baseZ);
		if (block instanceof InsulatorBlock ins && ins.getExtensionBlock() != null) {
			InsulatorExtensionBlock ext = ins.getExtensionBlock();
			int segments = ins.getGeometry().segments();
			// Extension models sit at even segment numbers only, each drawn seg blocks further
			// along +Z; with 5 segments that is seg 2 and 4, at baseZ+2 and baseZ+4.
			for (int seg = 2; seg <= segments; seg += 2) {
				BlockState upper = ext.m_49966_()
						.m_61124_(InsulatorExtensionBlock.FACING, Direction.NORTH)
						.m_61124_(InsulatorExtensionBlock.SEGMENT, seg);
				drawSegment(dispatcher, upper, pose, buffers, packedLight, rot, baseZ + seg);
			}
		}
	}

	/** Draws one block model, rotated by rot and offset by alongZ along its +Z. */
	private static void drawSegment(BlockRenderDispatcher dispatcher, BlockState state, PoseStack pose,
									MultiBufferSource buffers, int packedLight, Quaternionf rot, double alongZ) {
		pose.m_85836_();
		pose.m_252781_(rot);
		// The -0.5 on X and Y centres the unit model on the rotated axis; Z is left to alongZ so
		// segments stack end to end.
		pose.m_85837_(-0.5, -0.5, alongZ);
		dispatcher.m_110912_(state, pose, buffers, packedLight, OverlayTexture.f_118083_);
		pose.m_85849_();
	}

	/** Force the facing property to NORTH so the model rides the wire unturned. */
	private static BlockState northward(BlockState state) {
		// Blocks without a facing property are drawn as they are.
		return state.m_61138_(BlockStateProperties.f_61372_)
				? state.m_61124_(BlockStateProperties.f_61372_, Direction.NORTH) : state;
	}

	@Override
	public ResourceLocation m_5478_(InsulatorOnWireEntity entity) {
		// Block models are drawn from the block atlas, so that atlas is the texture reported here.
		return new ResourceLocation("minecraft", "textures/atlas/blocks.png");
	}
}
