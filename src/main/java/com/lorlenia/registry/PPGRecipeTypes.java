package com.lorlenia.registry;

import com.lorlenia.content.machine.electrolyzer.ElectrolysisRecipe;
import com.lorlenia.content.machine.rolling.RollingRecipe;
import com.lorlenia.content.machine.selector.SelectorRecipe;
import com.lorlenia.content.machine.wire.WireDrawingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeSerializer;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Custom recipe categories, registered through Architectury under the
 * "lorlenia" namespace.
 *
 * <p>Each entry pairs a {@link ProcessingRecipe} serializer with its recipe
 * type, and owns the recipe-manager helpers used to resolve recipes at runtime.
 */
public enum PPGRecipeTypes implements IRecipeTypeInfo {

    ROLLING(RollingRecipe::new),
    WIRE_DRAWING(WireDrawingRecipe::new),
    // Selector recipes for the insulator lathe. valueOf defers the lookup of
    // the constant until the factory runs.
    LATHING(params -> new SelectorRecipe(valueOf("LATHING"), "insulator_lathe", params)),
    // Selector recipes for the string assembler.
    STRING_ASSEMBLY(params -> new SelectorRecipe(valueOf("STRING_ASSEMBLY"), "string_assembler", params)),
    // Selector recipes for the coil winder.
    COIL_WINDING(params -> new SelectorRecipe(valueOf("COIL_WINDING"), "coil_winder", params)),
    ELECTROLYSIS(ElectrolysisRecipe::new);

    private final ResourceLocation id;
    private final RegistrySupplier<RecipeSerializer<?>> serializer;
    private final RegistrySupplier<RecipeType<?>> type;

    <T extends ProcessingRecipe<?>> PPGRecipeTypes(ProcessingRecipeBuilder.ProcessingRecipeFactory<T> factory) {
        // The lowercased constant name is the registry path, e.g. WIRE_DRAWING gives
        // "lorlenia:wire_drawing", so renaming a constant changes the recipe id that data
        // files must use.
        String name = name().toLowerCase(Locale.ROOT);
        this.id = new ResourceLocation("lorlenia", name);
        // Enum constants are built during class initialization, so Registers is initialized here
        // first; its registers must therefore not depend on PPGRecipeTypes.
        this.serializer = Registers.SERIALIZERS.register(name,
                () -> new ProcessingRecipeSerializer<>(factory));
        // The anonymous type's toString returns the id, which the recipe manager and logs use in
        // place of a name.
        this.type = Registers.TYPES.register(name, () -> new RecipeType<Recipe<?>>() {
            @Override
            public String toString() {
                return id.toString();
            }
        });
    }

    public ResourceLocation getId() {
        return id;
    }

    @SuppressWarnings("unchecked")
    public <T extends RecipeSerializer<?>> T getSerializer() {
        // The unchecked cast relies on the caller asking for the right type; a mismatch surfaces
        // as a ClassCastException at the call site instead.
        return (T) serializer.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends RecipeType<?>> T getType() {
        // Throws if called before the TYPES register has fired.
        return (T) type.get();
    }

    /** Recipe-manager lookup for this type — resolves the first matching recipe. */
    public <C extends Container, R extends Recipe<C>> Optional<R> find(C container, Level world) {
        RecipeType<R> recipeType = getType();
        return world.m_7465_().m_44015_(recipeType, container, world);
    }

    /** Every recipe registered under this type. */
    public <C extends Container, R extends Recipe<C>> List<R> all(Level world) {
        RecipeType<R> recipeType = getType();
        return world.m_7465_().m_44013_(recipeType);
    }

    /** Registers the recipe serializers and recipe types. */
    public static void register() {
        // Serializers are registered before types, but both must be done before any recipe data
        // loads.
        Registers.SERIALIZERS.register();
        Registers.TYPES.register();
    }

    private static final class Registers {
        static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
                DeferredRegister.create("lorlenia", Registries.f_256764_);
        static final DeferredRegister<RecipeType<?>> TYPES =
                DeferredRegister.create("lorlenia", Registries.f_256954_);
    }
}
