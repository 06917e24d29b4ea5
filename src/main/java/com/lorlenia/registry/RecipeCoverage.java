/*
 * Registers, only when enabled, a server-start listener that reports which of the mod's registered
 * items at least one loaded recipe outputs. The report first gathers every output item into a set,
 * then walks the item registry, counting items in the lorlenia namespace that are not exempt and
 * collecting those absent from that set. The result is logged as a single line, with missing paths
 * sorted.
 */
package com.lorlenia.registry;

import com.lorlenia.LorleNia;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.platform.Platform;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;

/**
 * Dev diagnostic: once the server has started, scans the live recipe manager and
 * reports every item this mod registers that no recipe produces. Enabled in a
 * development environment or via {@code -Dlorlenia.recipeCoverage=true}.
 */
public final class RecipeCoverage {
    private RecipeCoverage() {}

    /**
     * Item paths that are not expected to have a recipe and are left out of the count.
     */
    private static final Set<String> EXEMPT = Set.of(
            "ac_synchroscope",
            "alternator_out","alternator_clutch",
            "debug_voltage_source",
            //Rubber
            "rubber_log","rubber_leaves","rubber_sapling",
            //Fluid containers
            "latex_bucket","glaze_bucket",
            "sulfuric_acid_bucket","hydrogen_fluoride_bucket","fluorine_bucket","sf6_bucket",
            //Incomplete items
            "incomplete_lamination_pair",
            "incomplete_sf6_tank_medium",
            "incomplete_transformer", "incomplete_transformer_core"
    );

    public static void register() {
        if (Platform.isDevelopmentEnvironment() || Boolean.getBoolean("lorlenia.recipeCoverage")) {
            // The listener is added only here, so when neither condition holds, the report never
            // runs.
            LifecycleEvent.SERVER_STARTED.register(RecipeCoverage::report);
        }
    }

    private static void report(MinecraftServer server) {
        Set<Item> produced = new HashSet<>();
        for (Recipe<?> recipe : server.m_129894_().m_44051_()) {
            // Processing recipes carry a list of rollable outputs, so each of them is collected on
            // top of the single result taken below.
            if (recipe instanceof ProcessingRecipe<?> processing) {
                for (ProcessingOutput output : processing.getRollableResults()) {
                    produced.add(output.getStack().m_41720_());
                }
            }
            ItemStack result = recipe.m_8043_(server.m_206579_());
            // Null or empty results are skipped, so they add nothing to the produced set.
            if (result != null && !result.m_41619_()) {
                produced.add(result.m_41720_());
            }
        }

        // A TreeSet keeps the missing paths sorted and free of duplicates for the log message.
        Set<String> missing = new TreeSet<>();
        int total = 0;
        for (Item item : BuiltInRegistries.f_257033_) {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
            // Items from other namespaces and exempt paths count toward neither the total nor the
            // missing set.
            if (!"lorlenia".equals(id.m_135827_()) || EXEMPT.contains(id.m_135815_())) continue;
            total++;
            if (!produced.contains(item)) {
                missing.add(id.m_135815_());
            }
        }
        // The covered count is total minus missing; for example, 40 counted items with 3 missing
        // logs 37 / 40, then lists those three paths.
        LorleNia.LOGGER.info("[{}] Recipe coverage: {} / {} items have a recipe{}",
                "lorlenia", (total - missing.size()), total,
                missing.isEmpty() ? "" : ("; missing: " + String.join(", ", missing)));
    }
}
