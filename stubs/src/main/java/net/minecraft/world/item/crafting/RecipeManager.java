// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.RecipeManager: holds the recipes read from every data/<ns>/recipes/**.json on the class path, each through the serializer its "type" names (a client's: those the server sent).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.DataFiles;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);

    private Map<ResourceLocation, Recipe<?>> byName;
    /** Recipe files that failed to load: id and reason. */
    public final Map<ResourceLocation, String> errors = new LinkedHashMap<>();

    /** Reads every recipe file now (again), replacing what was held. */
    public synchronized void load() {
        Map<ResourceLocation, Recipe<?>> map = new LinkedHashMap<>();
        errors.clear();
        // Ids whose path starts with "_" are loaded too; Forge skips them.
        for (Map.Entry<ResourceLocation, String> file : DataFiles.list("recipes").entrySet()) {
            ResourceLocation id = file.getKey();
            try {
                JsonObject json = DataFiles.read(file.getValue()).getAsJsonObject();
                // Forge "conditions" are not checked; the game skips a recipe whose conditions
                // fail.
                ResourceLocation typeId = new ResourceLocation(json.get("type").getAsString());
                RecipeSerializer<?> serializer = BuiltInRegistries.f_256769_.m_7745_(typeId);
                if (serializer == null) {
                    errors.put(id, "Invalid or unsupported recipe type '" + typeId + "'");
                    continue;
                }
                Recipe<?> recipe = serializer.m_6729_(id, json);
                if (recipe != null) map.put(id, recipe);
            } catch (Exception e) {
                errors.put(id, String.valueOf(e));
            }
        }
        errors.forEach((id, why) -> LOGGER.error("Parsing error loading recipe {}: {}", id, why));
        byName = map;
    }

    private synchronized Map<ResourceLocation, Recipe<?>> recipes() {
        if (byName == null) load();
        return byName;
    }

    /** replaceRecipes: holds these instead (the client's manager, from the server's recipe packet). */
    public synchronized void m_44024_(Iterable<Recipe<?>> recipes) {
        Map<ResourceLocation, Recipe<?>> map = new LinkedHashMap<>();
        for (Recipe<?> r : recipes) map.put(r.m_6423_(), r);
        byName = map;
    }

    /** getAllRecipesFor */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> out = new ArrayList<>();
        for (Recipe<?> r : recipes().values()) if (r.m_6671_() == type) out.add((T) r);
        return out;
    }

    /** getRecipeFor: the first recipe of the type that matches the container. */
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (T r : m_44013_(type)) if (r.m_5818_(container, level)) return Optional.of(r);
        return Optional.empty();
    }

    /** getRecipes */
    public Collection<Recipe<?>> m_44051_() {
        return Collections.unmodifiableCollection(recipes().values());
    }
}
