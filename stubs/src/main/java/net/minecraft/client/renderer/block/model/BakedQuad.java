// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.block.model.BakedQuad: four packed vertices (8 ints each: x y z colour u v light normal) with tint, face, sprite and shading.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
    protected final int[] vertices;
    protected final int tintIndex;
    protected final Direction direction;
    protected final TextureAtlasSprite sprite;
    private final boolean shade;
    private final boolean hasAmbientOcclusion;

    public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade,
            boolean hasAmbientOcclusion) {
        this.vertices = vertices;
        this.tintIndex = tintIndex;
        this.direction = direction;
        this.sprite = sprite;
        this.shade = shade;
        this.hasAmbientOcclusion = hasAmbientOcclusion;
    }

    /** The packed vertex data. */
    public int[] m_111303_() {
        return vertices;
    }

    /** The tint index, -1 for none. */
    public int m_111305_() {
        return tintIndex;
    }

    /** The face this quad is on. */
    public Direction m_111306_() {
        return direction;
    }

    /** Whether the quad is shaded by direction. */
    public boolean m_111307_() {
        return shade;
    }

    /** The sprite. */
    public TextureAtlasSprite m_173410_() {
        return sprite;
    }

    public boolean hasAmbientOcclusion() {
        return hasAmbientOcclusion;
    }
}
