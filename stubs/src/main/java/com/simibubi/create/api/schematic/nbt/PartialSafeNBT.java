// Stand-in for Create's com.simibubi.create.api.schematic.nbt.PartialSafeNBT: a block entity that writes a schematic-safe part of its data.
package com.simibubi.create.api.schematic.nbt;

import net.minecraft.nbt.CompoundTag;

public interface PartialSafeNBT {
    /** Writes only the data that may be copied into a schematic. */
    void writeSafe(CompoundTag tag);
}
