// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider: makes a block entity renderer from the renderer context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    class Context {
        private final BlockRenderDispatcher blockRenderDispatcher;
        private final Font font;

        public Context(BlockRenderDispatcher blockRenderDispatcher, Font font) {
            this.blockRenderDispatcher = blockRenderDispatcher;
            this.font = font;
        }

        /** The context of the running client. */
        public static Context of(Minecraft mc) {
            return new Context(mc.m_91289_(), mc.f_91062_);
        }
    }
}
