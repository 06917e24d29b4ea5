// Stand-in for JEI's runtime start: calls a @JeiPlugin's hooks in JEI's order (categories, recipes, catalysts) and lays out every registered recipe.
package mezz.jei.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.RecipeLayout;
import mezz.jei.library.Registrations;
import mezz.jei.library.StandInGuiHelper;
import net.minecraft.client.gui.GuiGraphics;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class JeiRuntimeStandIn {
    private static final Logger LOG = LoggerFactory.getLogger("JEI");
    /** JEI lays recipes out with no ingredient focused. */
    public static final IFocusGroup NO_FOCUS = () -> true;
    /** The last runtime started, for the launcher and tests. */
    public static JeiRuntimeStandIn last;

    public final IModPlugin plugin;
    public final Registrations registrations = new Registrations(new StandInGuiHelper());
    /** Layouts per category type, in the order of the registered recipes. */
    public final Map<RecipeType<?>, List<RecipeLayout>> layouts = new LinkedHashMap<>();

    private JeiRuntimeStandIn(IModPlugin plugin) { this.plugin = plugin; }

    /** Instantiates a class marked {@link JeiPlugin} as JEI does and runs it. */
    public static JeiRuntimeStandIn run(Class<?> pluginClass) {
        if (!pluginClass.isAnnotationPresent(JeiPlugin.class)) {
            throw new IllegalArgumentException(pluginClass.getName() + " is not marked @JeiPlugin");
        }
        try {
            return run((IModPlugin) pluginClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create JEI plugin " + pluginClass.getName(), e);
        }
    }

    public static JeiRuntimeStandIn run(IModPlugin plugin) { return run(plugin, null); }

    /** Registers, lays out every recipe and, when a GuiGraphics is given, draws each recipe once. */
    public static JeiRuntimeStandIn run(IModPlugin plugin, GuiGraphics graphics) {
        JeiRuntimeStandIn rt = new JeiRuntimeStandIn(plugin);
        rt.start(graphics);
        last = rt;
        return rt;
    }

    private void start(GuiGraphics graphics) {
        LOG.info("JEI plugin {}", plugin.getPluginUid());
        plugin.registerCategories(registrations);
        plugin.registerRecipes(registrations);
        plugin.registerRecipeCatalysts(registrations);
        registrations.categories.forEach((type, category) -> {
            List<RecipeLayout> list = new ArrayList<>();
            for (Object recipe : registrations.recipes.getOrDefault(type, List.of())) {
                list.add(layOut(category, recipe, graphics));
            }
            layouts.put(type, list);
            int slots = 0;
            int outside = 0;
            for (RecipeLayout l : list) {
                slots += l.slots.size();
                outside += l.outside(category.getWidth(), category.getHeight()).size();
            }
            LOG.info("JEI category {}: {}x{}, {} recipe(s), {} slot(s){}, catalysts {}", type.getUid(),
                category.getWidth(), category.getHeight(), list.size(), slots,
                outside > 0 ? " (" + outside + " past the panel edge)" : "",
                registrations.catalysts.getOrDefault(type, List.of()));
        });
    }

    private static <T> RecipeLayout layOut(IRecipeCategory<T> category, Object recipe, GuiGraphics graphics) {
        T typed = category.getRecipeType().getRecipeClass().cast(recipe);
        RecipeLayout layout = new RecipeLayout(recipe);
        category.setRecipe(layout, typed, NO_FOCUS);
        layout.finish();
        if (graphics != null) category.draw(typed, layout, graphics, 0, 0);
        return layout;
    }

    public List<RecipeLayout> layouts(RecipeType<?> type) { return layouts.getOrDefault(type, List.of()); }
}
