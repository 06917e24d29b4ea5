// Stand-in for Create's com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry: maps UVs of a plain sprite onto a cell of its connected-texture sheet.
package com.simibubi.create.foundation.block.connected;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public class CTSpriteShiftEntry {
    private final ResourceLocation originalLocation;
    private final ResourceLocation targetLocation;
    private final int sheetSize;

    /** @param sheetSize cells per side of the connected-texture sheet */
    public CTSpriteShiftEntry(ResourceLocation originalLocation, ResourceLocation targetLocation, int sheetSize) {
        this.originalLocation = originalLocation;
        this.targetLocation = targetLocation;
        this.sheetSize = sheetSize;
    }

    /** The plain sprite, from the block atlas. */
    public TextureAtlasSprite getOriginal() {
        return TextureAtlasSprite.get(originalLocation);
    }

    /** The connected-texture sheet, from the block atlas. */
    public TextureAtlasSprite getTarget() {
        return TextureAtlasSprite.get(targetLocation);
    }

    /** The atlas U on sheet cell {@code index} matching {@code localU}, an atlas U inside the original sprite. */
    public float getTargetU(float localU, int index) {
        TextureAtlasSprite from = getOriginal(), to = getTarget();
        float within = (localU - from.getU0()) / (from.getU1() - from.getU0());
        int column = index % sheetSize;
        return to.getU0() + (column + within) / sheetSize * (to.getU1() - to.getU0());
    }

    /** The atlas V on sheet cell {@code index} matching {@code localV}. */
    public float getTargetV(float localV, int index) {
        TextureAtlasSprite from = getOriginal(), to = getTarget();
        float within = (localV - from.getV0()) / (from.getV1() - from.getV0());
        int row = index / sheetSize;
        return to.getV0() + (row + within) / sheetSize * (to.getV1() - to.getV0());
    }
}
