/*
 * Registers one MachineRecipeCategory per entry in MACHINES, fills each category with that type's
 * processing recipes, and marks the machine item as its catalyst. Categories, recipes and
 * catalysts all build their JEI type through jeiType from the same recipe-type id, so all three
 * steps refer to the same identifier. MACHINES is iterated in enum order, and each machine
 * supplier is read only when a registration method runs.
 */
package com.lorlenia.compat.jei;

import com.lorlenia.registry.PPGRecipeTypes;
import com.lorlenia.registry.PPGSurvival;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;

@JeiPlugin
public class PPGJeiPlugin implements IModPlugin {
    /**
     * Identifier returned to JEI for this plugin.
     */
    private static final ResourceLocation ID = new ResourceLocation("lorlenia", "jei_plugin");

    /**
     * EnumMap iterates in the enum's declaration order, so categories register in that order. The
     * Supplier values hold method references, so get() on each registry entry is deferred until a
     * registration callback runs.
     */
    private static final Map<PPGRecipeTypes, Supplier<ItemLike>> MACHINES = new EnumMap<>(PPGRecipeTypes.class);
    static {
        MACHINES.put(PPGRecipeTypes.ROLLING, PPGSurvival.ROLLING_MILL::get);
        MACHINES.put(PPGRecipeTypes.WIRE_DRAWING, PPGSurvival.WIRE_MILL::get);
        MACHINES.put(PPGRecipeTypes.LATHING, PPGSurvival.INSULATOR_LATHE::get);
        MACHINES.put(PPGRecipeTypes.STRING_ASSEMBLY, PPGSurvival.STRING_ASSEMBLER::get);
        MACHINES.put(PPGRecipeTypes.COIL_WINDING, PPGSurvival.COIL_WINDER::get);
        MACHINES.put(PPGRecipeTypes.ELECTROLYSIS, PPGSurvival.ELECTROLYZER::get);
    }

    private static RecipeType<ProcessingRecipe<?>> jeiType(PPGRecipeTypes type) {
        // Built fresh on each call from the "lorlenia" namespace and the type id's path, so every
        // registration step derives the same uid from the same enum constant.
        return RecipeType.create("lorlenia", type.getId().m_135815_(), ProcessingRecipe.class);
    }

    @Override
    public ResourceLocation getPluginUid() { return ID; }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        MACHINES.forEach((type, machine) -> registration.addRecipeCategories(new MachineRecipeCategory(
            registration.getJeiHelpers().getGuiHelper(), jeiType(type),
            Component.m_237115_("jei.lorlenia." + type.getId().m_135815_()), machine.get())));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Recipes are gathered from the client level; nothing is registered without a level.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Without a client level no recipes can be read, so every category stays empty for this
        // registration pass.
        if (level == null) return;
        MACHINES.keySet().forEach(type -> {
            List<ProcessingRecipe<?>> recipes = new ArrayList<>();
            for (Recipe<?> recipe : type.all(level)) {
                // Only ProcessingRecipe instances are kept, since the categories are typed for
                // them; any other recipe returned by type.all is dropped.
                if (recipe instanceof ProcessingRecipe<?> processing) recipes.add(processing);
            }
            // A type with no matching recipes still gets an empty list added.
            registration.addRecipes(jeiType(type), recipes);
        });
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        MACHINES.forEach((type, machine) ->
            registration.addRecipeCatalyst(new ItemStack(machine.get()), jeiType(type)));
    }
}
