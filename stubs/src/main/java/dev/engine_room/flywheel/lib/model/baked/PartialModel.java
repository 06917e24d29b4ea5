// Stand-in for Flywheel's dev.engine_room.flywheel.lib.model.baked.PartialModel: an extra model known by its id.
package dev.engine_room.flywheel.lib.model.baked;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.resources.model.BakedModel;

import net.minecraft.resources.ResourceLocation;

public final class PartialModel {
    private static final Map<ResourceLocation, PartialModel> ALL = new LinkedHashMap<>();

    private final ResourceLocation modelLocation;
    private BakedModel bakedModel;

    private PartialModel(ResourceLocation modelLocation) {
        this.modelLocation = modelLocation;
    }

    /** The one partial model for this id; asking twice gives the same object. */
    public static synchronized PartialModel of(ResourceLocation modelLocation) {
        return ALL.computeIfAbsent(modelLocation, PartialModel::new);
    }

    /** The baked model, or null until models are baked. */
    public BakedModel get() {
        return bakedModel;
    }

    /** At model baking: gives every partial model made so far its baked model from {@code baker}. */
    public static synchronized void bakeAll(Function<ResourceLocation, BakedModel> baker) {
        for (PartialModel partial : ALL.values())
            partial.bakedModel = baker.apply(partial.modelLocation);
    }

    @Override
    public String toString() {
        return "PartialModel[" + modelLocation + "]";
    }
}
