// Stand-in for Create's com.simibubi.create.api.schematic.requirement.SpecialBlockItemRequirement: a block that says what printing it costs.
package com.simibubi.create.api.schematic.requirement;

import com.simibubi.create.content.schematics.requirement.ItemRequirement;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface SpecialBlockItemRequirement {
    ItemRequirement getRequiredItems(BlockState state, BlockEntity blockEntity);
}
