// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.model.ModelManager: the baked model of every block state by its model id.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ModelManager {
    public static final ModelResourceLocation MISSING = new ModelResourceLocation("minecraft", "builtin/missing", "missing");

    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missing = SimpleBakedModel.cube(TextureAtlasSprite.get(new ResourceLocation("minecraft", "missingno")));

    /**
     * Bakes every state of every registered block. No model files ship, so each state gets a unit cube
     * textured with its block's sprite. Returns the live map, which the model-baking event may change.
     */
    public Map<ResourceLocation, BakedModel> bake() {
        models.clear();
        models.put(MISSING, missing);
        for (Block block : BuiltInRegistries.f_256975_) {
            ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
            TextureAtlasSprite sprite = TextureAtlasSprite.get(new ResourceLocation(id.m_135827_(), "block/" + id.m_135815_()));
            for (BlockState state : block.m_49965_().m_61056_()) {
                models.put(BlockModelShaper.m_110895_(state), SimpleBakedModel.cube(sprite));
            }
        }
        // Extra (partial) models are baked in the same pass, as the game bakes additional models.
        PartialModel.bakeAll(this::bakeExtra);
        return models;
    }

    /**
     * Bakes an extra model known only by its model id (e.g. "lorlenia:block/breaker/post"): a unit cube
     * textured with the sprite of the same id, kept in the map under that id.
     */
    public BakedModel bakeExtra(ResourceLocation id) {
        return models.computeIfAbsent(id, i -> SimpleBakedModel.cube(TextureAtlasSprite.get(i)));
    }

    /** The baked models by model id (the live map). */
    public Map<ResourceLocation, BakedModel> getModels() {
        return models;
    }

    /** The model for an id, or the missing model. */
    public BakedModel getModel(ModelResourceLocation id) {
        return models.getOrDefault(id, missing);
    }
}
