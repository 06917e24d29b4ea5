// Stand-in for Create's com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry: maps UVs of a plain sprite onto a cell of its connected-texture sheet.
package com.simibubi.create.foundation.block.connected;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public class CTSpriteShiftEntry {
    private final ResourceLocation originalLocation;
    private final ResourceLocation targetLocation;
    private final int sheetSize;
    private TextureAtlasSprite original;
    private TextureAtlasSprite target;
    /** UV bounds in the atlas: original u0, u1, v0, v1 then target u0, u1, v0, v1. */
    private final float[] bounds = {0, 1, 0, 1, 0, 1, 0, 1};

    /** @param sheetSize cells per side of the connected-texture sheet */
    public CTSpriteShiftEntry(ResourceLocation originalLocation, ResourceLocation targetLocation, int sheetSize) {
        this.originalLocation = originalLocation;
        this.targetLocation = targetLocation;
        this.sheetSize = sheetSize;
    }

    /** Gives the entry its stitched sprites and where they sit in the atlas. */
    public void loadTextures(TextureAtlasSprite original, float ou0, float ou1, float ov0, float ov1,
                             TextureAtlasSprite target, float tu0, float tu1, float tv0, float tv1) {
        this.original = original;
        this.target = target;
        float[] b = {ou0, ou1, ov0, ov1, tu0, tu1, tv0, tv1};
        System.arraycopy(b, 0, bounds, 0, 8);
    }

    public TextureAtlasSprite getOriginal() {
        return original;
    }

    public TextureAtlasSprite getTarget() {
        return target;
    }

    /** The target U for {@code localU} (an atlas U inside the original sprite) on sheet cell {@code index}. */
    public float getTargetU(float localU, int index) {
        float within = (localU - bounds[0]) / (bounds[1] - bounds[0]);
        int column = index % sheetSize;
        return bounds[4] + (column + within) / sheetSize * (bounds[5] - bounds[4]);
    }

    /** The target V for {@code localV} on sheet cell {@code index}. */
    public float getTargetV(float localV, int index) {
        float within = (localV - bounds[2]) / (bounds[3] - bounds[2]);
        int row = index / sheetSize;
        return bounds[6] + (row + within) / sheetSize * (bounds[7] - bounds[6]);
    }
}
