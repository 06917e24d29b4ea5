/*
 * Starts a dedicated-server game once with standard error captured and the recipe coverage switch
 * on, then checks the mod's common setup from outside: stress impacts and tooltips for kinetic
 * machines, the exact order and contents of the main creative tab, how legacy ids are remapped
 * through the missing mappings event, and the recipe coverage line in the captured log. The tab
 * test walks the registry's own lists of insulators, angled items, survival items and fluids, so
 * it follows those lists instead of a fixed copy. The coverage test parses the logged numbers and
 * checks them against each other.
 */
package com.lorlenia.start;

import static com.lorlenia.Act.block;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.lorlenia.registry.PPGContent;
import com.lorlenia.registry.PPGFluids;
import com.lorlenia.registry.PPGSurvival;
import com.simibubi.create.api.stress.BlockStressValues;
import com.simibubi.create.foundation.item.KineticStats;
import com.simibubi.create.foundation.item.TooltipModifier;

import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;
import net.minecraftforge.registries.MissingMappingsEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A3 common setup, A4 creative tab, A5 legacy id remap and A7 recipe coverage on a server run. */
class ServerSetupTest {
    static Launcher.Game game;
    static String log;

    @BeforeAll
    static void start() {
        // A7: the switch is read while the mod initialises, so it is set before the start.
        System.setProperty("lorlenia.recipeCoverage", "true");
        // Standard error is captured only during the start and restored in the finally; the
        // coverage line is later read from this text.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            game = Launcher.start(Dist.DEDICATED_SERVER);
        } finally {
            System.setErr(err);
        }
        log = out.toString();
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    static String id(Item item) {
        // Full namespaced id such as lorlenia:rolling_mill, used for every tab comparison.
        return BuiltInRegistries.f_257033_.m_7981_(item).toString();
    }

    static List<String> tooltip(Block block) {
        List<Component> lines = new ArrayList<>();
        // Collects the lines the tooltip modifier adds as plain strings; the electrolyzer check
        // below expects an empty list for a block with no modifier.
        TooltipModifier.apply(new ItemStack(block), lines);
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void commonSetupGivesEachKineticMachineItsStressImpactAndTooltip() {
        // Map.of has no order, which is fine because each machine is checked on its own.
        Map<RegistrySupplier<? extends Block>, Double> impacts = Map.of(
                PPGSurvival.ROLLING_MILL, 4.0, PPGSurvival.WIRE_MILL, 6.0, PPGSurvival.INSULATOR_LATHE, 4.0,
                PPGSurvival.STRING_ASSEMBLER, 8.0, PPGSurvival.COIL_WINDER, 8.0);
        impacts.forEach((machine, impact) -> {
            // A 1e-9 tolerance because impacts are doubles; the machine id labels any failure.
            assertEquals(impact, BlockStressValues.getImpact(machine.get()), 1e-9, machine.getId().toString());
            assertInstanceOf(KineticStats.class, TooltipModifier.REGISTRY.get(machine.get().m_5456_()));
        });
        // The wire mill's impact of 6.0 shows as " 6x RPM" under the heading line.
        assertEquals(List.of("Stress Impact:", " 6x RPM"), tooltip(PPGSurvival.WIRE_MILL.get()));
        // The electrolyzer is a kinetic-free machine: no impact and no stress tooltip at all.
        Block electrolyzer = PPGSurvival.ELECTROLYZER.get();
        assertNull(BlockStressValues.IMPACTS.get(electrolyzer));
        assertNull(TooltipModifier.REGISTRY.get(electrolyzer.m_5456_()));
        assertEquals(List.of(), tooltip(electrolyzer));
    }

    @Test
    void creativeTabListsInsulatorsWithAngledTwinsThenGearWiresSurvivalAndBuckets() {
        CreativeModeTab tab = BuiltInRegistries.f_279662_.m_7745_(new ResourceLocation("lorlenia", "main"));
        List<String> ids = tab.displayItems().stream().map(s -> id(s.m_41720_())).toList();
        // Comparing the distinct count with the full size catches any item shown twice.
        assertEquals(ids.size(), ids.stream().distinct().count(), "an item shown twice");

        // Each insulator, directly followed by its angled item where it has one.
        int at = 0;
        // at walks the tab from index 0, one step for each insulator and one more where it has an
        // angled twin.
        for (var insulator : PPGContent.INSULATORS) {
            assertEquals(insulator.getId().toString(), ids.get(at++));
            var angled = PPGContent.ANGLED_INSULATOR_ITEMS.get(insulator.getId().m_135815_());
            if (angled != null) assertEquals(angled.getId().toString(), ids.get(at++));
        }
        // Right after the last insulator and its twin comes the 70 kV insulator stack.
        assertEquals("lorlenia:insulator_stack_70kv", ids.get(at));
        assertTrue(ids.subList(0, at).contains("lorlenia:insulator_10kv_a_angled"));
        assertFalse(ids.contains("lorlenia:insulator_750kv_a_angled"), "a post that cannot be solid-mounted has no angled item");

        // The 12 AWG slot of the four stock wires is the power-grid original; other variants keep their own.
        for (String[] w : new String[][]{{"copper_wire", "powergrid:wire"}, {"iron_wire", "powergrid:iron_wire"},
                {"golden_wire", "powergrid:golden_wire"}, {"insulated_copper_wire", "powergrid:insulated_copper_wire"}}) {
            // For each stock wire, the two entries after its 16 AWG item are the power-grid item
            // and then the 8 AWG item, so the power-grid item sits in the 12 AWG slot.
            int i = ids.indexOf("lorlenia:" + w[0] + "_16awg");
            assertEquals(List.of(w[1], "lorlenia:" + w[0] + "_8awg"), ids.subList(i + 1, i + 3));
        }
        // The insulated iron wire has no stock counterpart, so its own 12 AWG item follows 16 AWG.
        int i = ids.indexOf("lorlenia:insulated_iron_wire_16awg");
        assertEquals("lorlenia:insulated_iron_wire_12awg", ids.get(i + 1));

        // Then the survival items in their declared order, then every bucket, and nothing after (release).
        List<String> tail = new ArrayList<>();
        PPGSurvival.TAB_ORDER.forEach(s -> tail.add(s.getId().toString()));
        PPGFluids.ALL.forEach(f -> tail.add(id(f.bucket().get())));
        // The tab must end with exactly the survival items followed by the buckets.
        assertEquals(tail, ids.subList(ids.size() - tail.size(), ids.size()));
        // Just before that tail sits the 0 AWG insulated golden wire.
        assertEquals("lorlenia:insulated_golden_wire_0awg", ids.get(ids.size() - tail.size() - 1));
        assertFalse(ids.contains("lorlenia:debug_voltage_source"));

        // Parts that only exist as pieces of a placed block, and transitional items, are not shown.
        for (String shown : ids)
            assertFalse(Pattern.compile("_ext$|_top$|filler|terminal|mount$|^lorlenia:incomplete_|multi_insulator")
                    .matcher(shown).find(), shown);
    }

    @Test
    void legacyIdsRemapOnlyOntoRegisteredEntries() {
        // Mappings come back in the order the keys are passed, so indexes 0 to 4 below match these
        // five ids.
        MissingMappingsEvent blocks = Launcher.missingMappings(Registries.f_256747_,
                new ResourceLocation("lorlenia", "insulator_65kv_b"),
                new ResourceLocation("lorlenia", "insulator_100kv_a_ext"),
                // renamed by the table, but the 70 kV post has no extension cell: stays missing
                new ResourceLocation("lorlenia", "insulator_65kv_a_ext"),
                new ResourceLocation("lorlenia", "no_such_block"),
                new ResourceLocation("other", "insulator_600v_a"));
        List<MissingMappingsEvent.Mapping<?>> m = blocks.getAllMappings();
        // 65 kV b maps to 70 kV b, and 100 kV a ext to 150 kV a ext, both onto registered blocks.
        assertSame(block("insulator_70kv_b"), m.get(0).getTarget());
        assertSame(block("insulator_150kv_a_ext"), m.get(1).getTarget());
        // The renamed target for the 65 kV a extension is not registered, which is why that
        // mapping is left alone.
        assertFalse(BuiltInRegistries.f_256975_.m_7804_(new ResourceLocation("lorlenia", "insulator_70kv_a_ext")));
        // Entries 2 to 4 (the unregistered target, the unknown id and the foreign namespace) keep
        // the default action and get no target.
        for (MissingMappingsEvent.Mapping<?> left : m.subList(2, 5)) {
            assertEquals(MissingMappingsEvent.Action.DEFAULT, left.getAction(), left.getKey().toString());
            assertNull(left.getTarget());
        }
        assertEquals(MissingMappingsEvent.Action.REMAP, m.get(0).getAction());

        MissingMappingsEvent items = Launcher.missingMappings(Registries.f_256913_,
                new ResourceLocation("lorlenia", "insulator_600v_a"),
                new ResourceLocation("lorlenia", "hv_disconnector_750kv_half_slotted"));
        // The item table follows the same pattern: 600 V a becomes 1 kV a, and the 750 kV
        // half-slotted disconnector becomes 850 kV.
        assertEquals(Arrays.asList(block("insulator_1kv_a").m_5456_(), block("hv_disconnector_850kv_half_slotted").m_5456_()),
                items.getAllMappings().stream().map(MissingMappingsEvent.Mapping::getTarget).toList());
    }

    @Test
    void serverStartLogsRecipeCoverageOfTheModsItems() {
        // Captures the covered count, the total, and a comma-separated list of missing item paths.
        Matcher m = Pattern.compile("Recipe coverage: (\\d+) / (\\d+) items have a recipe; missing: ([a-z0-9_, ]+)")
                .matcher(log);
        assertTrue(m.find(), log);
        int covered = Integer.parseInt(m.group(1)), total = Integer.parseInt(m.group(2));
        List<String> missing = List.of(m.group(3).trim().split(", "));
        // 467 items less the exempt ones present in release: 3 rubber blocks, 6 buckets, 4 incomplete items.
        assertEquals(467 - 13, total);
        // The total is 467 - 13 = 454, and covered plus missing must add up to it, so no item is
        // counted twice or dropped.
        assertEquals(total - missing.size(), covered);
        assertTrue(covered >= 4, "each shipped processing recipe covers its output");
        for (String made : List.of("copper_rod", "insulated_iron_wire_12awg", "green_post_4kv_white", "wound_core_10kv_240v_a"))
            assertFalse(missing.contains(made), made);
        assertTrue(missing.contains("rolling_mill"));
        // Exempt items such as the rubber log, latex bucket and incomplete transformer must not
        // appear in the missing list at all.
        assertFalse(missing.contains("rubber_log") || missing.contains("latex_bucket") || missing.contains("incomplete_transformer"));
        // Comparing the list with a sorted copy requires the log to print it in sorted order.
        assertEquals(missing.stream().sorted().toList(), missing, "missing list is sorted");
    }
}
