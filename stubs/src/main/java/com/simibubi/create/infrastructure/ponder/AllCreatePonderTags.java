// Stand-in for Create's com.simibubi.create.infrastructure.ponder.AllCreatePonderTags: ids of Create's Ponder tags.
package com.simibubi.create.infrastructure.ponder;

import net.minecraft.resources.ResourceLocation;

public final class AllCreatePonderTags {
    public static final ResourceLocation KINETIC_APPLIANCES = new ResourceLocation("create", "kinetic_appliances");

    private AllCreatePonderTags() {}
}
