/*
 * Declares the survival blocks, items and block entities as deferred registry entries, and builds
 * the creative-tab list and the machine stress table while doing so. Static fields initialize in
 * source order, and each call to item(), block() or machine() registers into the deferred
 * registers and appends to TAB_ORDER; machine() also fills STRESS. Nothing is created until
 * register() submits the three registers. After that, addToTab() lists the tab entries, and
 * commonSetup() reads STRESS to add Create stress impacts and kinetic tooltips, so both calls need
 * the entries already registered.
 */
package com.lorlenia.registry;

import com.lorlenia.content.breaker.BreakerDriveItem;
import com.lorlenia.content.machine.electrolyzer.ElectrolyzerBlock;
import com.lorlenia.content.machine.electrolyzer.ElectrolyzerBlockEntity;
import com.lorlenia.content.machine.rolling.RollingMillBlock;
import com.lorlenia.content.machine.rolling.RollingMillBlockEntity;
import com.lorlenia.content.machine.selector.SelectorMachineBlock;
import com.lorlenia.content.machine.selector.SelectorMachineBlockEntity;
import com.lorlenia.content.machine.wire.WireMillBlock;
import com.lorlenia.content.machine.wire.WireMillBlockEntity;
import com.lorlenia.content.rubber.FlammableBlock;
import com.lorlenia.content.rubber.RubberLeavesBlock;
import com.lorlenia.content.rubber.RubberLogBlock;
import com.lorlenia.content.rubber.RubberTreeGrower;
import com.lorlenia.content.rubber.TreeTapBlock;
import com.lorlenia.content.rubber.TreeTapBlockEntity;
import com.simibubi.create.api.stress.BlockStressValues;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyItem;
import com.simibubi.create.foundation.item.KineticStats;
import com.simibubi.create.foundation.item.TooltipModifier;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * Survival content: crafting materials, rubber trees, chain items and the
 * processing machines, plus their creative-tab order and stress impacts.
 */
public final class PPGSurvival {
    /**
     * Only static members exist here, so the private constructor keeps the class from being
     * instantiated.
     */
    private PPGSurvival() {
    }

    /**
     * All three registers use the "lorlenia" namespace, so every id below becomes
     * lorlenia:<id>. Nothing is live until register() submits them.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create("lorlenia", Registries.f_256747_);
    /**
     * ITEMS, TAB_ORDER and STRESS must stay declared above every field that calls item(), block()
     * or machine(). Static initializers run top to bottom, so a helper would otherwise find them
     * still null and throw during class loading.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create("lorlenia", Registries.f_256913_);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create("lorlenia", Registries.f_256922_);

    /** Creative-tab order. */
    public static final List<RegistrySupplier<? extends Item>> TAB_ORDER = new ArrayList<>();

    /** Blocks given Create stress impact values at common setup. */
    private static final Map<RegistrySupplier<? extends Block>, Double> STRESS = new LinkedHashMap<>();

    // --- Materials ---

    public static final RegistrySupplier<Item> IRON_ROD = item("iron_rod");
    public static final RegistrySupplier<Item> COPPER_ROD = item("copper_rod");
    public static final RegistrySupplier<Item> GOLD_ROD = item("gold_rod");
    public static final RegistrySupplier<Item> DISCONNECTOR_BLADE = item("disconnector_blade");
    public static final RegistrySupplier<Item> DISCONNECTOR_BLADE_SLOTTED = item("disconnector_blade_slotted");
    public static final RegistrySupplier<Item> BREAKER_TRUSS_1P = item("breaker_truss_1p");
    public static final RegistrySupplier<Item> BREAKER_TRUSS_2P = item("breaker_truss_2p");
    public static final RegistrySupplier<Item> BREAKER_TRUSS_3P = item("breaker_truss_3p");

    // --- Rubber ---

    public static final RegistrySupplier<Item> SULFUR_DUST = item("sulfur_dust");
    public static final RegistrySupplier<Item> RUBBER = item("rubber");
    public static final RegistrySupplier<Item> RUBBER_SHEET = item("rubber_sheet");

    /**
     * The stripped log and stripped wood pass null as their second argument, while the two
     * unstripped blocks below pass the stripped block's supplier.
     */
    public static final RegistrySupplier<RubberLogBlock> STRIPPED_RUBBER_LOG =
            block("stripped_rubber_log", () -> new RubberLogBlock(woodProperties(), null));
    public static final RegistrySupplier<RubberLogBlock> STRIPPED_RUBBER_WOOD =
            block("stripped_rubber_wood", () -> new RubberLogBlock(woodProperties(), null));
    /**
     * This passes the STRIPPED_RUBBER_LOG supplier itself rather than its get() result, so the
     * stripped block does not have to exist when this factory runs. The supplier field is already
     * assigned because it is declared above.
     */
    public static final RegistrySupplier<RubberLogBlock> RUBBER_LOG =
            block("rubber_log", () -> new RubberLogBlock(woodProperties(), STRIPPED_RUBBER_LOG));
    public static final RegistrySupplier<RubberLogBlock> RUBBER_WOOD =
            block("rubber_wood", () -> new RubberLogBlock(woodProperties(), STRIPPED_RUBBER_WOOD));
    /**
     * woodProperties() builds a new Properties object on every call, so the extra m_60913_ setting
     * chained here applies only to the planks.
     */
    public static final RegistrySupplier<FlammableBlock> RUBBER_PLANKS =
            block("rubber_planks", () -> new FlammableBlock(woodProperties()
                    .m_60913_(2.0F, 3.0F)));
    /**
     * The three predicates passed to m_60922_, m_60960_ and m_60971_ return false for every state,
     * level and position.
     */
    public static final RegistrySupplier<RubberLeavesBlock> RUBBER_LEAVES =
            block("rubber_leaves", () -> new RubberLeavesBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283915_)
                    .m_60978_(0.2F)
                    .m_60977_()
                    .m_60918_(SoundType.f_56740_)
                    .m_60955_()
                    .m_278183_()
                    .m_60922_((state, level, pos, type) -> false)
                    .m_60960_((state, level, pos) -> false)
                    .m_60971_((state, level, pos) -> false)
                    .m_278166_(PushReaction.DESTROY)));
    /**
     * A new RubberTreeGrower is constructed inside the factory, so the sapling block receives its
     * own grower instance when it is created.
     */
    public static final RegistrySupplier<SaplingBlock> RUBBER_SAPLING =
            block("rubber_sapling", () -> new SaplingBlock(new RubberTreeGrower(),
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283915_)
                            .m_60910_()
                            .m_60977_()
                            .m_60966_()
                            .m_60918_(SoundType.f_56740_)
                            .m_278166_(PushReaction.DESTROY)));

    public static final RegistrySupplier<TreeTapBlock> TREE_TAP =
            block("tree_tap", () -> new TreeTapBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60978_(1.0F)
                    .m_60918_(SoundType.f_56762_)
                    .m_60955_()));
    /**
     * The lambda reads TREE_TAP_BE through the class name because a simple-name reference to a
     * static field inside its own initializer does not compile. The lambda only runs when a tap
     * block entity is built, and by then the field holds the registered supplier. The builder
     * calls TREE_TAP.get(), so the tap block must already exist when this type is created.
     */
    public static final RegistrySupplier<BlockEntityType<TreeTapBlockEntity>> TREE_TAP_BE =
            BLOCK_ENTITIES.register("tree_tap", () -> BlockEntityType.Builder.m_155273_((pos, state) ->
                    new TreeTapBlockEntity(PPGSurvival.TREE_TAP_BE.get(), pos, state),
                    TREE_TAP.get()).m_58966_(null));

    // --- Chain items ---

    public static final Map<String, RegistrySupplier<Item>> CHAIN_ITEMS = new LinkedHashMap<>();

    static {
        // Field order matters: CHAIN_ITEMS is filled in this static block after the rubber
        // entries, so chain items appear after them in TAB_ORDER and before the machines, which
        // are declared later.
        for (String id : PPGSurvivalIds.ITEMS) {
            // Every id from PPGSurvivalIds.ITEMS gets a map entry, including ids starting with
            // "incomplete_". Those ids are left out of TAB_ORDER by item(), so the map can hold
            // more entries than the tab shows for this group.
            CHAIN_ITEMS.put(id, item(id));
        }
    }

    // --- Machines ---

    public static final RegistrySupplier<RollingMillBlock> ROLLING_MILL =
            machine("rolling_mill", () -> new RollingMillBlock(machineProperties()), 4.0);
    /**
     * This follows the same self-reference pattern as TREE_TAP_BE. Every block entity type below
     * is valid only for its single machine block.
     */
    public static final RegistrySupplier<BlockEntityType<RollingMillBlockEntity>> ROLLING_MILL_BE =
            BLOCK_ENTITIES.register("rolling_mill", () -> BlockEntityType
                    .Builder.m_155273_((pos, state) -> new RollingMillBlockEntity(PPGSurvival.ROLLING_MILL_BE.get(),
                            pos, state), ROLLING_MILL.get()).m_58966_(null));

    /**
     * At 6.0, the wire mill sits between the 4.0 machines and the 8.0 machines in STRESS.
     */
    public static final RegistrySupplier<WireMillBlock> WIRE_MILL =
            machine("wire_mill", () -> new WireMillBlock(machineProperties()), 6.0);
    public static final RegistrySupplier<BlockEntityType<WireMillBlockEntity>> WIRE_MILL_BE =
            BLOCK_ENTITIES.register("wire_mill", () -> BlockEntityType
                    .Builder.m_155273_((pos, state) -> new WireMillBlockEntity(PPGSurvival.WIRE_MILL_BE.get(),
                            pos, state), WIRE_MILL.get()).m_58966_(null));

    /**
     * The lathe block and its block entity type refer to each other. The block gets a supplier
     * that reads INSULATOR_LATHE_BE, which is declared after it, and the type builder calls
     * INSULATOR_LATHE.get(). Both reads happen inside lambdas, so neither runs during static
     * initialization, when the later field would still be null. The lathe uses 2 input slots.
     */
    public static final RegistrySupplier<SelectorMachineBlock> INSULATOR_LATHE =
            machine("insulator_lathe",
                    () -> new SelectorMachineBlock(machineProperties(), "insulator_lathe",
                            PPGRecipeTypes.LATHING, PPGSurvivalIds.LATHE_OPTIONS, 2,
                            () -> PPGSurvival.INSULATOR_LATHE_BE.get()), 4.0);
    public static final RegistrySupplier<BlockEntityType<SelectorMachineBlockEntity>> INSULATOR_LATHE_BE =
            BLOCK_ENTITIES.register("insulator_lathe", () -> BlockEntityType
                    .Builder.m_155273_((pos, state) -> new SelectorMachineBlockEntity(
                            PPGSurvival.INSULATOR_LATHE_BE.get(), pos, state), INSULATOR_LATHE.get()).m_58966_(null));

    /**
     * The recipe type, option count and input slot count (3) are per-machine settings fed to the shared
     * SelectorMachineBlock. Keep the option count in step with PPGSurvivalIds.
     */
    public static final RegistrySupplier<SelectorMachineBlock> STRING_ASSEMBLER =
            machine("string_assembler",
                    () -> new SelectorMachineBlock(metalMachineProperties(MapColor.f_283757_),
                            "string_assembler", PPGRecipeTypes.STRING_ASSEMBLY,
                            PPGSurvivalIds.STRING_ASSEMBLER_OPTIONS, 3,
                            () -> PPGSurvival.STRING_ASSEMBLER_BE.get()), 8.0);
    /**
     * This uses the same pattern as INSULATOR_LATHE_BE, and STRING_ASSEMBLER's supplier resolves
     * to this type.
     */
    public static final RegistrySupplier<BlockEntityType<SelectorMachineBlockEntity>> STRING_ASSEMBLER_BE =
            BLOCK_ENTITIES.register("string_assembler", () -> BlockEntityType
                    .Builder.m_155273_((pos, state) -> new SelectorMachineBlockEntity(
                            PPGSurvival.STRING_ASSEMBLER_BE.get(), pos, state), STRING_ASSEMBLER.get()).m_58966_(null));

    /**
     * The coil winder takes 24 options and 6 input slots. Both differ from the other selector
     * machines, so copy this entry with care.
     */
    public static final RegistrySupplier<SelectorMachineBlock> COIL_WINDER =
            machine("coil_winder",
                    () -> new SelectorMachineBlock(metalMachineProperties(MapColor.f_283757_),
                            "coil_winder", PPGRecipeTypes.COIL_WINDING, PPGSurvivalIds.COIL_WINDER_OPTIONS, 6,
                            () -> PPGSurvival.COIL_WINDER_BE.get()), 8.0);
    /**
     * COIL_WINDER's supplier reads this field lazily, the same way the other selector machines do.
     */
    public static final RegistrySupplier<BlockEntityType<SelectorMachineBlockEntity>> COIL_WINDER_BE =
            BLOCK_ENTITIES.register("coil_winder", () -> BlockEntityType
                    .Builder.m_155273_((pos, state) -> new SelectorMachineBlockEntity(
                            PPGSurvival.COIL_WINDER_BE.get(), pos, state), COIL_WINDER.get()).m_58966_(null));

    // The electrolyzer registers no stress impact.
    public static final RegistrySupplier<ElectrolyzerBlock> ELECTROLYZER =
            machine("electrolyzer", () -> new ElectrolyzerBlock(
                    metalMachineProperties(MapColor.f_283750_)), null);
    /**
     * ELECTROLYZER passed null stress, so it has no STRESS entry, and commonSetup() also gives its
     * item no KineticStats tooltip.
     */
    public static final RegistrySupplier<BlockEntityType<ElectrolyzerBlockEntity>> ELECTROLYZER_BE =
            BLOCK_ENTITIES.register("electrolyzer", () -> BlockEntityType
                    .Builder.m_155273_((pos, state) -> new ElectrolyzerBlockEntity(PPGSurvival.ELECTROLYZER_BE.get(),
                            pos, state), ELECTROLYZER.get()).m_58966_(null));

    // --- Helpers ---

    // Ids starting with "incomplete_" are sequenced-assembly transitional items and stay out of the tab.
    private static RegistrySupplier<Item> item(String id) {
        // For example, "incomplete_coil" sets transitional to true, while "iron_rod" leaves it
        // false.
        boolean transitional = id.startsWith("incomplete_");
        // The flag is computed once, outside the supplier, and captured by the lambda; the
        // supplier only picks SequencedAssemblyItem or Item when the register creates the entry.
        RegistrySupplier<Item> item = ITEMS.register(id, () -> transitional
                ? new SequencedAssemblyItem(new Item.Properties()) : new Item(new Item.Properties()));
        if (!transitional) {
            // The item is appended at the moment the field initializer runs, so tab position
            // follows declaration order in this class.
            TAB_ORDER.add(item);
        }
        return item;
    }

    /**
     * The block and its BlockItem share one id, and the item is appended to TAB_ORDER, so each
     * block() call adds exactly one tab entry.
     */
    private static <B extends Block> RegistrySupplier<B> block(String id, Supplier<B> factory) {
        RegistrySupplier<B> block = BLOCKS.register(id, factory);
        // The BlockItem supplier calls block.get(), so the block must already be registered when
        // the item is created. For this reason register() submits BLOCKS before ITEMS.
        TAB_ORDER.add(ITEMS.register(id, () -> new BlockItem(block.get(), new Item.Properties())));
        return block;
    }

    private static BlockBehaviour.Properties woodProperties() {
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283919_)
                .m_60978_(2.0F)
                .m_60918_(SoundType.f_56736_)
                .m_278183_();
    }

    /**
     * Machines use BreakerDriveItem with three tooltip keys built from the id, e.g.
     * "tooltip.lorlenia.wire_mill.1" to ".3". Lang entries must exist for each.
     */
    private static <B extends Block> RegistrySupplier<B> machine(
            String id, Supplier<B> factory, Double stress) {
        // Like block(), this registers the block and an item under the same id, but the item is a
        // BreakerDriveItem that carries three tooltip keys.
        RegistrySupplier<B> block = BLOCKS.register(id, factory);
        TAB_ORDER.add(ITEMS.register(id, () -> new BreakerDriveItem(block.get(), new Item.Properties(),
                "tooltip.lorlenia." + id + ".1",
                "tooltip.lorlenia." + id + ".2",
                "tooltip.lorlenia." + id + ".3")));
        // A null stress skips STRESS entirely, which also means commonSetup() adds no kinetic
        // tooltip for that machine.
        if (stress != null) {
            STRESS.put(block, stress);
        }
        return block;
    }

    /**
     * This is used only by the rolling mill, wire mill and insulator lathe. It differs from
     * metalMachineProperties() in its fixed map color, the 2.5F value and the sound type.
     */
    private static BlockBehaviour.Properties machineProperties() {
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283819_)
                .m_60978_(2.5F)
                .m_60999_()
                .m_60918_(SoundType.f_56736_)
                .m_60955_();
    }

    /**
     * The caller chooses the map color, and every call returns a new builder, so machines sharing
     * this helper do not share a Properties object.
     */
    private static BlockBehaviour.Properties metalMachineProperties(MapColor mapColor) {
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(mapColor)
                .m_60978_(3.0F)
                .m_60999_()
                .m_60918_(SoundType.f_56743_)
                .m_60955_();
    }

    // --- Registration ---

    public static void addToTab(CreativeModeTab.Output output) {
        // Items appear in TAB_ORDER order: materials, rubber items and blocks, the tree tap, chain
        // items, then machines.
        for (RegistrySupplier<? extends Item> item : TAB_ORDER) {
            output.m_246326_(item.get());
        }
        // Fluid buckets come from PPGFluids.ALL and are always listed after every entry in
        // TAB_ORDER.
        for (PPGFluids.Entry fluid : PPGFluids.ALL) {
            output.m_246326_(fluid.bucket().get());
        }
    }

    public static void register() {
        // The block entity types' builders call their block's get(), and BlockItems do the same,
        // so the blocks register first.
        BLOCKS.register();
        ITEMS.register();
        BLOCK_ENTITIES.register();
    }

    /** Registers stress impacts and kinetic tooltips for the machines. */
    public static void commonSetup() {
        // STRESS is a LinkedHashMap, so machines are processed in declaration order. This calls
        // block.get() and must run after register() has completed. For example, WIRE_MILL
        // registers an impact of 6.0 and a KineticStats tooltip on its item.
        STRESS.forEach((block, impact) -> {
            // The supplier returns the Double captured from the map entry for this machine.
            BlockStressValues.IMPACTS.register(block.get(), () -> impact);
            Item item = block.get().m_5456_();
            TooltipModifier.REGISTRY.register(item, new KineticStats(block.get()));
        });
    }
}
