// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRendererProvider: makes an entity renderer from the renderer context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        /**
         * Only the font, unlike the game's fuller context.
         */
        private final Font font;

        public Context(Font font) {
            this.font = font;
        }

        /** The context of the running client. */
        public static Context of(Minecraft mc) {
            return new Context(mc.f_91062_);
        }

        public Font getFont() {
            return font;
        }
    }
}
