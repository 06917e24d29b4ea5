// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.block.BlockModelShaper: maps block states to their model ids and baked models.
package net.minecraft.client.renderer.block;

import java.util.Comparator;
import java.util.stream.Collectors;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockModelShaper {
    private final ModelManager modelManager;

    public BlockModelShaper(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    /** The model id of a state: the block's id with "name=value" of each property, sorted by name, joined by commas. */
    public static ModelResourceLocation m_110895_(BlockState state) {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        String variant = state.m_61147_().stream()
                .sorted(Comparator.comparing(Property::m_61708_))
                .map(p -> p.m_61708_() + "=" + valueName(state.m_61143_(p)))
                .collect(Collectors.joining(","));
        return new ModelResourceLocation(id, variant);
    }

    /** A value's name: the serialized name of enum-like values, else its text (true, 3, ...). */
    private static String valueName(Object value) {
        return value instanceof StringRepresentable s ? s.m_7912_() : String.valueOf(value);
    }

    /** The baked model of a state. */
    public BakedModel getBlockModel(BlockState state) {
        // Resolves on every call; the game caches the model of each state.
        return modelManager.getModel(m_110895_(state));
    }
}
