// Stand-in for Forge 1.20.1's net.minecraftforge.client.event.ModelEvent: model-loading events on the mod bus; ModifyBakingResult hands out the live baked model map.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public abstract class ModelEvent extends Event {
    protected ModelEvent() {
    }

    /** Fired after baking; listeners may replace models in the map, which the game then uses. */
    public static class ModifyBakingResult extends ModelEvent {
        private final Map<ResourceLocation, BakedModel> models;

        public ModifyBakingResult(Map<ResourceLocation, BakedModel> models) {
            this.models = models;
        }

        /** The baked models by model id (mutable). */
        public Map<ResourceLocation, BakedModel> getModels() {
            return models;
        }
    }
}
