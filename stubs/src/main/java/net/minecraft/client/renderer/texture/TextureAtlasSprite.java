// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.TextureAtlasSprite: a named 16x16 region of the block atlas with its uv bounds.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    /** The stood-in block atlas: 1024x1024 pixels, 16x16 sprites laid out in order of first use. */
    private static final int ATLAS = 1024, SIZE = 16, PER_ROW = ATLAS / SIZE;
    private static final Map<ResourceLocation, TextureAtlasSprite> ATLAS_SPRITES = new LinkedHashMap<>();

    private final ResourceLocation name;
    private final float u0, u1, v0, v1;

    public TextureAtlasSprite(ResourceLocation name, float u0, float u1, float v0, float v1) {
        this.name = name;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    /** The block-atlas sprite of a texture id, placed in the atlas on first use. */
    public static synchronized TextureAtlasSprite get(ResourceLocation name) {
        // Uvs follow first-use order; the game stitches its atlas at load.
        return ATLAS_SPRITES.computeIfAbsent(name, n -> {
            int slot = ATLAS_SPRITES.size();
            float u = (slot % PER_ROW) * SIZE / (float) ATLAS;
            float v = (slot / PER_ROW) * SIZE / (float) ATLAS;
            return new TextureAtlasSprite(n, u, u + SIZE / (float) ATLAS, v, v + SIZE / (float) ATLAS);
        });
    }

    public float getU0() {
        return u0;
    }

    public float getU1() {
        return u1;
    }

    public float getV0() {
        return v0;
    }

    public float getV1() {
        return v1;
    }

    /** Atlas u of a sprite-local u in pixels (0..16). */
    public float getU(double u) {
        return u0 + (u1 - u0) * (float) u / 16f;
    }

    /** Atlas v of a sprite-local v in pixels (0..16). */
    public float getV(double v) {
        return v0 + (v1 - v0) * (float) v / 16f;
    }

    @Override
    public String toString() {
        return "TextureAtlasSprite[" + name + "]";
    }
}
