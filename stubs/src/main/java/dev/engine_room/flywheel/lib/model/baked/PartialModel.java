// Stand-in for Flywheel's dev.engine_room.flywheel.lib.model.baked.PartialModel: an extra model known by its id.
package dev.engine_room.flywheel.lib.model.baked;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class PartialModel {
    private static final Map<ResourceLocation, PartialModel> ALL = new LinkedHashMap<>();

    private final ResourceLocation modelLocation;

    private PartialModel(ResourceLocation modelLocation) {
        this.modelLocation = modelLocation;
    }

    /** The one partial model for this id; asking twice gives the same object. */
    public static synchronized PartialModel of(ResourceLocation modelLocation) {
        return ALL.computeIfAbsent(modelLocation, PartialModel::new);
    }

    public ResourceLocation modelLocation() {
        return modelLocation;
    }

    /** Every partial model made so far, in the order they were made. */
    public static synchronized Collection<PartialModel> all() {
        return Collections.unmodifiableCollection(ALL.values());
    }

    @Override
    public String toString() {
        return "PartialModel[" + modelLocation + "]";
    }
}
