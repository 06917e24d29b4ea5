// Stand-in for Create's com.simibubi.create.AllSpriteShifts: Create's connected-texture sprite shifts.
package com.simibubi.create;

import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;

import net.minecraft.resources.ResourceLocation;

public final class AllSpriteShifts {
    /** The girder pole's side, connected vertically on a 2 by 2 sheet. */
    public static final CTSpriteShiftEntry GIRDER_POLE = new CTSpriteShiftEntry(
            new ResourceLocation("create", "block/girder_pole_side"),
            new ResourceLocation("create", "block/girder_pole_connected"), 2);

    private AllSpriteShifts() {}
}
