/*
 * Declares the mod's deferred registries for blocks, items, block entity types, entity types and
 * one creative tab, all under the "lorlenia" namespace, and fills them while the class loads.
 * Static field initializers and static blocks run top to bottom. Helper methods register each
 * block with its item and append it to a family list. Each block entity type is registered with a
 * supplier that reads those lists later, so it covers every block added during class loading.
 * Blocks that refer to each other get lazy suppliers, because nothing is built until register()
 * hands the registries to the platform; future-edition entries exist only when PPGEdition.FUTURE
 * is true and are null otherwise.
 */
package com.lorlenia.registry;

import com.lorlenia.content.ac.SynchroscopeBlock;
import com.lorlenia.content.ac.SynchroscopeBlockEntity;
import com.lorlenia.content.alternator.AlternatorClutchBlock;
import com.lorlenia.content.alternator.AlternatorClutchBlockEntity;
import com.lorlenia.content.alternator.AlternatorOutBlock;
import com.lorlenia.content.alternator.AlternatorOutBlockEntity;
import com.lorlenia.content.breaker.BreakerDriveItem;
import com.lorlenia.content.breaker.BreakerHandleBlock;
import com.lorlenia.content.breaker.BreakerHandleBlockEntity;
import com.lorlenia.content.breaker.BreakerShaftEntity;
import com.lorlenia.content.breaker.BreakerShaftItem;
import com.lorlenia.content.breaker.BreakerSwing;
import com.lorlenia.content.breaker.BreakerTier;
import com.lorlenia.content.breaker.DisconnectorHalfBlock;
import com.lorlenia.content.breaker.DisconnectorHalfBlockEntity;
import com.lorlenia.content.breaker.DisconnectorMountBlock;
import com.lorlenia.content.breaker.DisconnectorMountBlockEntity;
import com.lorlenia.content.breaker.DisconnectorServoDriveBlock;
import com.lorlenia.content.breaker.DisconnectorSolenoidDriveBlock;
import com.lorlenia.content.breaker.DisconnectorTerminalBlock;
import com.lorlenia.content.breaker.DisconnectorTerminalBlockEntity;
import com.lorlenia.content.breaker.DisconnectorTier;
import com.lorlenia.content.breaker.HvBreakerBlock;
import com.lorlenia.content.breaker.HvBreakerBlockEntity;
import com.lorlenia.content.breaker.HvBreakerSize;
import com.lorlenia.content.breaker.HvBreakerTerminalBlock;
import com.lorlenia.content.breaker.HvBreakerTerminalBlockEntity;
import com.lorlenia.content.breaker.HvServoDriveBlock;
import com.lorlenia.content.breaker.HvSolenoidDriveBlock;
import com.lorlenia.content.breaker.RotaryDriveBlock;
import com.lorlenia.content.breaker.RotaryDriveBlockEntity;
import com.lorlenia.content.breaker.ServoDriveBlock;
import com.lorlenia.content.breaker.ServoDriveBlockEntity;
import com.lorlenia.content.breaker.SolenoidDriveBlock;
import com.lorlenia.content.breaker.SolenoidDriveBlockEntity;
import com.lorlenia.content.breaker.TestBreakerBlock;
import com.lorlenia.content.breaker.TestBreakerBlockEntity;
import com.lorlenia.content.debug.DebugVoltageSourceBlock;
import com.lorlenia.content.debug.DebugVoltageSourceBlockEntity;
import com.lorlenia.content.girder.AngledGirderBlock;
import com.lorlenia.content.girder.AngledMount;
import com.lorlenia.content.insulator.AngledInsulatorItem;
import com.lorlenia.content.insulator.ClampOnWireEntity;
import com.lorlenia.content.insulator.DiscStackExtensionBlock;
import com.lorlenia.content.insulator.DiscStackInsulatorBlock;
import com.lorlenia.content.insulator.DiscStackInsulatorBlockEntity;
import com.lorlenia.content.insulator.InsulatorBlock;
import com.lorlenia.content.insulator.InsulatorBlockEntity;
import com.lorlenia.content.insulator.InsulatorExtensionBlock;
import com.lorlenia.content.insulator.InsulatorOnWireEntity;
import com.lorlenia.content.insulator.MountType;
import com.lorlenia.content.insulator.MountableBlockItem;
import com.lorlenia.content.insulator.MultiInsulatorBlock;
import com.lorlenia.content.insulator.MultiInsulatorBlockEntity;
import com.lorlenia.content.insulator.RotatableInsulatorBlock;
import com.lorlenia.content.transformer.DcTransformerBlock;
import com.lorlenia.content.transformer.DcTransformerBlockEntity;
import com.lorlenia.content.transformer.DcTransformerBushingsBlock;
import com.lorlenia.content.transformer.DcTransformerBushingsBlockEntity;
import com.lorlenia.content.transformer.DcTransformerFillerBlock;
import com.lorlenia.content.transformer.DcTransformerVariant;
import com.lorlenia.content.transformer.PoleTransformerBlock;
import com.lorlenia.content.transformer.PoleTransformerBushingsBlock;
import com.lorlenia.content.wire.WireDefinitions;
import com.lorlenia.content.wireclamp.RotatableWireClampBlock;
import com.lorlenia.content.wireclamp.WireClampBlock;
import com.lorlenia.content.wireclamp.WireClampBlockEntity;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

import org.patryk3211.powergrid.collections.ModdedItems;
import org.patryk3211.powergrid.electricity.wire.WireItem;

/**
 * Holds only static state. Every field is set during class initialization, and the only public
 * entry points are register() and disconnectorHalf(...).
 */
public class PPGContent {
    /**
     * Each register(name, supplier) call returns a RegistrySupplier at once, but its supplier runs
     * only after register() below passes this registry on. The same name is reused across
     * registries (block, item and block entity "wire_clamp") but must be unique within one.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create("lorlenia", Registries.f_256747_);
    /**
     * Most helpers register an item under the same name as its block, so item and block ids match
     * one to one, except for blocks that get no item here.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create("lorlenia", Registries.f_256913_);
    /**
     * Each type's supplier lists its valid blocks by reading a family list. Those lists are
     * complete by the time the supplier runs, because class loading finishes before any registry
     * is handed over.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create("lorlenia", Registries.f_256922_);
    /**
     * Holds the single creative tab, TAB.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create("lorlenia", Registries.f_279569_);
    /**
     * Registers the three non-block entity types near the end of the class.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create("lorlenia", Registries.f_256939_);

    /**
     * Holds every insulator from insulator(...) and rotatableInsulator(...), base and colour
     * variants alike, in call order; the INSULATOR block entity type and the tab both read it. It
     * is declared above the first insulator field because the helpers add to it during
     * initialization; placed lower, it would still be null and class loading would fail.
     */
    public static final List<RegistrySupplier<InsulatorBlock>> INSULATORS =
            new ArrayList<>();
    /**
     * Maps an insulator's registration name to its angled item, for example "insulator_4kv_a" to
     * the item "insulator_4kv_a_angled". angledItem fills it, and the tab reads it to place each
     * angled item right after its insulator.
     */
    public static final Map<String, RegistrySupplier<Item>> ANGLED_INSULATOR_ITEMS =
            new LinkedHashMap<>();
    /**
     * Holds the extension blocks of insulators whose geometry has segments. No block entity type
     * here lists them.
     */
    public static final List<RegistrySupplier<InsulatorExtensionBlock>> INSULATOR_EXTENSIONS =
            new ArrayList<>();

    /**
     * The one rotatable insulator. It is also the tab icon, and it always gets an angled item
     * whatever mount rules apply to the others.
     */
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_1KV_A = rotatableInsulator(
            "insulator_1kv_a", 1_000f);

    /**
     * With three colours, this one call registers four insulators: insulator_4kv_a plus the
     * _white, _red and _ochre variants. Each gets its own item, and an angled item where
     * mountType.allowsSolid() holds. The field keeps only the base supplier.
     */
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_4KV_A = insulator(
            "insulator_4kv_a", 4_000f,
            new InsulatorBlock.Geometry(3.5f, 2.8f, 2.1f, 1.05f),
            MountType.SOLID, "white", "red", "ochre");
    /**
     * Two colours give three insulators. All three share this one Geometry instance, the rating
     * and the mount type.
     */
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_4KV_B = insulator(
            "insulator_4kv_b", 4_000f,
            new InsulatorBlock.Geometry(2.45f, 3.5f, 1.4f, 0.7f),
            MountType.SOLID_AND_SOFT,
            "white", "brown");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_7KV_A = insulator(
            "insulator_7kv_a", 7_000f,
            new InsulatorBlock.Geometry(4.2f, 3.5f, 2.1f, 1.05f),
            MountType.SOLID, "white", "red", "ochre");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_7KV_B = insulator(
            "insulator_7kv_b", 7_000f,
            new InsulatorBlock.Geometry(3.5f, 4.2f, 1.4f, 1.05f),
            MountType.SOLID_AND_SOFT,
            "white", "brown");
    /**
     * A single colour still adds a second block, insulator_10kv_a_white, beside the base block.
     */
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_10KV_A = insulator(
            "insulator_10kv_a", 10_000f,
            new InsulatorBlock.Geometry(9, 5f, 2f, 2f),
            MountType.SOLID, "white");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_10KV_B = insulator(
            "insulator_10kv_b", 10_000f,
            new InsulatorBlock.Geometry(9, 4.5f, 2f, 2f),
            MountType.SOLID, "brown");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_10KV_C = insulator(
            "insulator_10kv_c", 10_000f,
            new InsulatorBlock.Geometry(7, 9f, 2f, 2f),
            MountType.SOLID_AND_SOFT, "white", "brown");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_25KV_A = insulator(
            "insulator_25kv_a", 25_000f,
            new InsulatorBlock.Geometry(9, 7f, 2f, 2f),
            MountType.SOLID, "white");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_35KV_A = insulator(
            "insulator_35kv_a", 35_000f,
            new InsulatorBlock.Geometry(11.5f, 7f, 2f, 2f),
            MountType.SOLID, "white");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_70KV_A = insulator(
            "insulator_70kv_a", 70_000f,
            new InsulatorBlock.Geometry(15, 8f, 2f, 2f),
            MountType.SOLID, "white");
    /**
     * Differs from INSULATOR_70KV_B only in the second geometry value (4.5f instead of 9f). It is
     * a separate set of blocks under its own names, colour variants included.
     */
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_70KV_B = insulator(
            "insulator_70kv_b", 70_000f,
            new InsulatorBlock.Geometry(13, 9f, 2f, 2f),
            MountType.SOFT, "white", "brown");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_70KV_B_THIN = insulator(
            "insulator_70kv_b_thin", 70_000f,
            new InsulatorBlock.Geometry(13, 4.5f, 2f, 2f),
            MountType.SOFT, "white", "brown");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_150KV_A = insulator(
            "insulator_150kv_a", 150_000f,
            new InsulatorBlock.Geometry(23.75f, 8.5f, 2.5f, 2.25f),
            MountType.SOLID, "brown");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_150KV_B = insulator(
            "insulator_150kv_b", 150_000f,
            new InsulatorBlock.Geometry(20.25f, 9f, 2f, 2f),
            MountType.SOFT, "white", "brown");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_150KV_B_THIN = insulator(
            "insulator_150kv_b_thin", 150_000f,
            new InsulatorBlock.Geometry(20.25f, 4.5f, 2f, 2f),
            MountType.SOFT, "white", "brown");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_275KV_A = insulator(
            "insulator_275kv_a", 275_000f,
            new InsulatorBlock.Geometry(29.25f, 9f, 2f, 2f),
            MountType.SOFT, "white", "brown");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_275KV_A_THIN = insulator(
            "insulator_275kv_a_thin", 275_000f,
            new InsulatorBlock.Geometry(29.25f, 4.5f, 2f, 2f),
            MountType.SOFT, "white", "brown");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_400KV_A = insulator(
            "insulator_400kv_a", 400_000f,
            new InsulatorBlock.Geometry(56.25f, 9f, 2f, 2f),
            MountType.SOFT, "white", "brown");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_400KV_A_THIN = insulator(
            "insulator_400kv_a_thin", 400_000f,
            new InsulatorBlock.Geometry(56.25f, 4.5f, 2f, 2f),
            MountType.SOFT, "white", "brown");
    /**
     * Uses the same rating, geometry values and colours as INSULATOR_400KV_A, yet registers its
     * own distinct blocks, items and colour variants under the "_b" names.
     */
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_400KV_B = insulator(
            "insulator_400kv_b", 400_000f,
            new InsulatorBlock.Geometry(56.25f, 9f, 2f, 2f),
            MountType.SOFT, "white", "brown");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_550KV_A = insulator(
            "insulator_550kv_a", 550_000f,
            new InsulatorBlock.Geometry(74.25f, 9f, 2f, 2f),
            MountType.SOFT, "white", "brown");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_750KV_A = insulator(
            "insulator_750kv_a", 750_000f,
            new InsulatorBlock.Geometry(98.25f, 9f, 2f, 2f),
            MountType.SOFT, "white", "brown");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_1150KV_A = insulator(
            "insulator_1150kv_a", 1_150_000f,
            new InsulatorBlock.Geometry(146.25f, 9f, 2f, 2f),
            MountType.SOFT, "white", "brown");
    /**
     * Column insulators pass no colours, so only the base block, its item and any angled item or
     * extension are registered.
     */
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_COLUMN_400KV = insulator(
            "insulator_column_400kv", 400_000f,
            new InsulatorBlock.Geometry(19f, 6f, 2f, 1.75f),
            MountType.SOLID, "brown");
    public static final RegistrySupplier<InsulatorBlock> INSULATOR_COLUMN_850KV = insulator(
            "insulator_column_850kv", 850_000f,
            new InsulatorBlock.Geometry(29.75f, 6f, 2f, 1.75f),
            MountType.SOLID, "brown");

    /**
     * Filled by discStack(...). These lists are declared before the stack fields for the same
     * initialization-order reason as INSULATORS.
     */
    public static final List<RegistrySupplier<DiscStackInsulatorBlock>> DISC_STACK_INSULATORS = new ArrayList<>();
    public static final List<RegistrySupplier<DiscStackExtensionBlock>> DISC_STACK_EXTENSIONS = new ArrayList<>();

    /**
     * Registers insulator_stack_70kv and insulator_stack_70kv_ext. Unlike plain insulators, every
     * disc stack gets an extension block.
     */
    public static final RegistrySupplier<DiscStackInsulatorBlock> INSULATOR_STACK_70KV = discStack(
            "insulator_stack_70kv", 70_000f,
            new DiscStackInsulatorBlock.DiscGeometry(3, 1.25f, 2.0f, 11, 18));
    /**
     * Has the same rating and disc geometry as INSULATOR_STACK_70KV, but is a separate block with
     * its own item and extension.
     */
    public static final RegistrySupplier<DiscStackInsulatorBlock> INSULATOR_STACK_70KV_WHITE = discStack(
            "insulator_stack_70kv_white", 70_000f,
            new DiscStackInsulatorBlock.DiscGeometry(3, 1.25f, 2.0f, 11, 18));

    /**
     * Registered as a block only; this class registers no item for it. Its block entity type below
     * lists just this block.
     */
    public static final RegistrySupplier<MultiInsulatorBlock> MULTI_INSULATOR_BLOCK =
        BLOCKS.register("multi_insulator", () -> new MultiInsulatorBlock(insulatorProperties()));
    /**
     * Lists every block in INSULATORS, read when the supplier runs. The factory names its own type
     * through the class-qualified PPGContent.INSULATOR, because Java rejects a simple-name
     * self-reference inside a field's own initializer. The factory executes only when a block
     * entity is created, long after the field is set.
     */
    public static final RegistrySupplier<BlockEntityType<InsulatorBlockEntity>> INSULATOR =
        BLOCK_ENTITIES.register("insulator", () ->
            BlockEntityType.Builder.m_155273_(
                    (pos, state) -> new InsulatorBlockEntity(PPGContent.INSULATOR.get(), pos, state),
                    INSULATORS.stream().map(Supplier::get).toArray(Block[]::new))
                    .m_58966_(null));
    /**
     * Follows the same pattern over DISC_STACK_INSULATORS. Disc stack extension blocks are not
     * listed, so they host no block entity.
     */
    public static final RegistrySupplier<BlockEntityType<DiscStackInsulatorBlockEntity>> INSULATOR_DISC_STACK =
            BLOCK_ENTITIES.register("insulator_disc_stack", () ->
                    BlockEntityType.Builder.m_155273_(
                    (pos, state) -> new DiscStackInsulatorBlockEntity(PPGContent.INSULATOR_DISC_STACK.get(), pos, state),
                    DISC_STACK_INSULATORS.stream().map(Supplier::get).toArray(Block[]::new))
                            .m_58966_(null));
    /**
     * Lists only MULTI_INSULATOR_BLOCK and refers to itself by qualified name, like the other
     * types.
     */
    public static final RegistrySupplier<BlockEntityType<MultiInsulatorBlockEntity>> MULTI_INSULATOR =
            BLOCK_ENTITIES.register("multi_insulator", () ->
                    BlockEntityType.Builder.m_155273_(
                    (pos, state) -> new MultiInsulatorBlockEntity(PPGContent.MULTI_INSULATOR.get(), pos, state),
                    MULTI_INSULATOR_BLOCK.get()).m_58966_(null));
    /**
     * The small clamp is a plain WireClampBlock built with the small terminal and shape constants.
     */
    public static final RegistrySupplier<WireClampBlock> WIRE_CLAMP_BLOCK =
        BLOCKS.register("wire_clamp", () -> new WireClampBlock(insulatorProperties(),
                WireClampBlock.TERMINAL_SMALL, WireClampBlock.SHAPE_SMALL));
    public static final RegistrySupplier<Item> WIRE_CLAMP_ITEM =
            ITEMS.register("wire_clamp", () -> new MountableBlockItem(WIRE_CLAMP_BLOCK.get(), new Item.Properties()));
    /**
     * The open variant is a RotatableWireClampBlock held in a WireClampBlock-typed supplier. That
     * typing lets both clamps be passed to the one WIRE_CLAMP type.
     */
    public static final RegistrySupplier<WireClampBlock> WIRE_CLAMP_OPEN_BLOCK =
            BLOCKS.register("wire_clamp_open", () -> new RotatableWireClampBlock(insulatorProperties(),
                    WireClampBlock.TERMINAL_OPEN, WireClampBlock.SHAPE_OPEN));
    public static final RegistrySupplier<Item> WIRE_CLAMP_OPEN_ITEM =
            ITEMS.register("wire_clamp_open", () -> new MountableBlockItem(WIRE_CLAMP_OPEN_BLOCK.get(), new Item.Properties()));
    /**
     * Lists both clamp blocks, so either one can host a WireClampBlockEntity.
     */
    public static final RegistrySupplier<BlockEntityType<WireClampBlockEntity>> WIRE_CLAMP =
        BLOCK_ENTITIES.register("wire_clamp", () ->
            BlockEntityType.Builder.m_155273_(
                    (pos, state) -> new WireClampBlockEntity(PPGContent.WIRE_CLAMP.get(), pos, state),
                    WIRE_CLAMP_BLOCK.get(), WIRE_CLAMP_OPEN_BLOCK.get()).m_58966_(null));
    /**
     * The girder gets a plain BlockItem and no block entity type.
     */
    public static final RegistrySupplier<AngledGirderBlock> ANGLED_GIRDER_BLOCK =
        BLOCKS.register("angled_girder", () -> new AngledGirderBlock(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283818_).m_60913_(2f, 6f).m_60918_(SoundType.f_56725_).m_60999_().m_60955_()));
    public static final RegistrySupplier<Item> ANGLED_GIRDER_ITEM =
        ITEMS.register("angled_girder", () -> new BlockItem(ANGLED_GIRDER_BLOCK.get(), new Item.Properties()));

    // The whole transformer family is built in a loop from DcTransformerVariant.ALL. Tops are keyed by
    // variant id in registration order.
    public static final List<RegistrySupplier<DcTransformerBlock>> DC_TRANSFORMERS = new ArrayList<>();
    /**
     * Filled by dcTransformer. A pole-style variant without split terminals adds no entry, so this
     * map can hold fewer entries than DC_TRANSFORMERS. If a variant id repeats, put replaces the
     * earlier top supplier under that key.
     */
    public static final Map<String, RegistrySupplier<DcTransformerBushingsBlock>> DC_TRANSFORMER_TOPS = new LinkedHashMap<>();
    /**
     * Registered once for the whole family, with no item. It is not listed in either transformer
     * block entity type.
     */
    public static final RegistrySupplier<DcTransformerFillerBlock> DC_TRANSFORMER_FILLER_BLOCK =
            BLOCKS.register("dc_transformer_filler", () -> new DcTransformerFillerBlock(transformerProperties()));
    /**
     * Both types are blank finals set in the static block below. The variant loop has to run first
     * so that the lists are filled with suppliers when these types are registered.
     */
    public static final RegistrySupplier<BlockEntityType<DcTransformerBlockEntity>> DC_TRANSFORMER;
    public static final RegistrySupplier<BlockEntityType<DcTransformerBushingsBlockEntity>> DC_TRANSFORMER_BUSHINGS;

    static {
        // Register each catalogue variant before the block entity types that collect them.
        for (DcTransformerVariant variant : DcTransformerVariant.ALL)
            dcTransformer(variant);

        // Lists every block in DC_TRANSFORMERS when the supplier runs. Pole-style variants are
        // included, because they are stored as DcTransformerBlock.
        DC_TRANSFORMER = BLOCK_ENTITIES.register("dc_transformer", () ->
            BlockEntityType.Builder.m_155273_((pos, state) ->
                    new DcTransformerBlockEntity(PPGContent.DC_TRANSFORMER.get(), pos, state),
                    DC_TRANSFORMERS.stream().map(Supplier::get).toArray(Block[]::new)).m_58966_(null));
        // Only top blocks present in DC_TRANSFORMER_TOPS host bushing block entities. The map's
        // insertion order sets the order of the block array.
        DC_TRANSFORMER_BUSHINGS = BLOCK_ENTITIES.register("dc_transformer_bushings", () ->
                BlockEntityType.Builder.m_155273_((pos, state) ->
                                new DcTransformerBushingsBlockEntity(PPGContent.DC_TRANSFORMER_BUSHINGS.get(), pos, state),
                        DC_TRANSFORMER_TOPS.values().stream().map(Supplier::get).toArray(Block[]::new)).m_58966_(null));
    }

    // Only registered in the future edition; null otherwise.
    public static final RegistrySupplier<SynchroscopeBlock> AC_SYNCHROSCOPE_BLOCK = future(
            () -> BLOCKS.register("ac_synchroscope", () -> new SynchroscopeBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283869_).m_60978_(2f).m_60999_().m_60955_())));
    /**
     * The item supplier reads AC_SYNCHROSCOPE_BLOCK. Outside the future edition that field is
     * null, but this whole registration is skipped there, so the null is never read.
     */
    public static final RegistrySupplier<Item> AC_SYNCHROSCOPE_ITEM = future(
            () -> ITEMS.register("ac_synchroscope", () -> new BlockItem(AC_SYNCHROSCOPE_BLOCK.get(), new Item.Properties())));
    /**
     * Follows the same future-only pattern; the field stays null when PPGEdition.FUTURE is false.
     */
    public static final RegistrySupplier<BlockEntityType<SynchroscopeBlockEntity>> AC_SYNCHROSCOPE = future(
            () -> BLOCK_ENTITIES.register("ac_synchroscope", () ->
                    BlockEntityType.Builder.m_155273_(
                            (pos, state) -> new SynchroscopeBlockEntity(PPGContent.AC_SYNCHROSCOPE.get(), pos, state),
                            AC_SYNCHROSCOPE_BLOCK.get()).m_58966_(null)));

    // Mechanical breaker: the family is built in a loop from BreakerTier × pole count × swing.
    public static final List<RegistrySupplier<TestBreakerBlock>> BREAKERS = new ArrayList<>();

    // The first registered breaker variant.
    public static final RegistrySupplier<TestBreakerBlock> TEST_BREAKER_BLOCK;
    /**
     * Set together with TEST_BREAKER_BLOCK in the static block below, after the breaker loop has
     * filled BREAKERS.
     */
    public static final RegistrySupplier<BlockEntityType<TestBreakerBlockEntity>> TEST_BREAKER;


    static {
        // Registers tiers × 3 × swings breakers with the tier loop outermost. BREAKERS is
        // therefore ordered by tier, then pole count 1 to 3, then swing declaration order; with
        // two swings, for example, each tier contributes six blocks.
        for (BreakerTier tier : BreakerTier.values())
            for (int poles = 1; poles <= 3; poles++)
                for (BreakerSwing swing : BreakerSwing.values())
                    breaker(tier, poles, swing);
        // Index 0 is the first tier with one pole and the first swing. If BreakerTier or
        // BreakerSwing had no constants the list would be empty, and this get(0) would throw
        // during class loading.
        TEST_BREAKER_BLOCK = BREAKERS.get(0);
        // One block entity type covers every breaker variant in BREAKERS, read when the supplier
        // runs.
        TEST_BREAKER = BLOCK_ENTITIES.register("test_breaker", () ->
                BlockEntityType.Builder.m_155273_(
                                (pos, state) -> new TestBreakerBlockEntity(PPGContent.TEST_BREAKER.get(), pos, state),
                        BREAKERS.stream().map(Supplier::get).toArray(Block[]::new)).m_58966_(null));
    }

    // Breaker handle and the breaker shaft item.
    public static final RegistrySupplier<BreakerHandleBlock> BREAKER_HANDLE_BLOCK =
            BLOCKS.register("breaker_handle", () -> new BreakerHandleBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_).m_60978_(2f).m_60999_().m_60955_()));
    /**
     * The handle gets a plain BlockItem, not a BreakerDriveItem.
     */
    public static final RegistrySupplier<Item> BREAKER_HANDLE_ITEM =
            ITEMS.register("breaker_handle", () -> new BlockItem(BREAKER_HANDLE_BLOCK.get(), new Item.Properties()));
    /**
     * The handle's block entity is built from position and state alone; unlike the others, no type
     * is passed to its constructor here.
     */
    public static final RegistrySupplier<BlockEntityType<BreakerHandleBlockEntity>> BREAKER_HANDLE =
            BLOCK_ENTITIES.register("breaker_handle", () -> BlockEntityType.Builder
                    .m_155273_((pos, state) ->
                            new BreakerHandleBlockEntity(pos, state), BREAKER_HANDLE_BLOCK.get()).m_58966_(null));
    /**
     * A standalone item with no block. The matching BREAKER_SHAFT entity type is registered
     * separately further down.
     */
    public static final RegistrySupplier<Item> BREAKER_SHAFT_ITEM =
            ITEMS.register("breaker_shaft", () -> new BreakerShaftItem(new Item.Properties()));

    /**
     * Filled by solenoidDrive in the static block below; declared first so the helper's add finds
     * a list.
     */
    public static final List<RegistrySupplier<SolenoidDriveBlock>> SOLENOID_DRIVES = new ArrayList<>();

    // One block entity type for every solenoid-drive variant, including the HV breaker and HV disconnector drives.
    public static final RegistrySupplier<BlockEntityType<SolenoidDriveBlockEntity>> SOLENOID_DRIVE;

    static {
        // Registers four fixed ratings. Each name is also its item id, and all four items share
        // the same three solenoid tooltip keys.
        solenoidDrive("solenoid_drive_12v", 12f);
        solenoidDrive("solenoid_drive_24v", 24f);
        solenoidDrive("solenoid_drive_110v", 110f);
        solenoidDrive("solenoid_drive_230v", 230f);
        // Joins the standalone list with HV_SOLENOID_DRIVES and HV_DISCONNECTOR_SOLENOID_DRIVES.
        // Those two are assigned in a later static block, so they are read by qualified name
        // inside the supplier. A simple name would be a forward reference that Java rejects, and
        // both are still null at this point; they are filled by the time the supplier runs.
        SOLENOID_DRIVE = BLOCK_ENTITIES.register("solenoid_drive", () ->
                BlockEntityType.Builder.m_155273_(
                                (pos, state) -> new SolenoidDriveBlockEntity(PPGContent.SOLENOID_DRIVE.get(), pos, state),
                        Stream.of(SOLENOID_DRIVES, PPGContent.HV_SOLENOID_DRIVES, PPGContent.HV_DISCONNECTOR_SOLENOID_DRIVES)
                                .flatMap(List::stream).map(Supplier::get).toArray(Block[]::new)).m_58966_(null));
    }

    /**
     * The rotary drive's item has two tooltip keys, where the solenoid and servo drives have
     * three.
     */
    public static final RegistrySupplier<RotaryDriveBlock> ROTARY_DRIVE_BLOCK =
            BLOCKS.register("rotary_drive", () -> new RotaryDriveBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_).m_60978_(2f).m_60999_().m_60955_()));
    public static final RegistrySupplier<Item> ROTARY_DRIVE_ITEM =
            ITEMS.register("rotary_drive", () -> new BreakerDriveItem(ROTARY_DRIVE_BLOCK.get(), new Item.Properties(),
                    "tooltip.lorlenia.rotary_drive.1", "tooltip.lorlenia.rotary_drive.2"));
    /**
     * Lists only the rotary drive block; the factory refers to its own type by qualified name.
     */
    public static final RegistrySupplier<BlockEntityType<RotaryDriveBlockEntity>> ROTARY_DRIVE =
            BLOCK_ENTITIES.register("rotary_drive", () -> BlockEntityType.Builder
                    .m_155273_((pos, state) ->
                            new RotaryDriveBlockEntity(PPGContent.ROTARY_DRIVE.get(), pos, state), ROTARY_DRIVE_BLOCK.get()).m_58966_(null));

    // Servo drives: one variant per power voltage × signal voltage.
    public static final List<RegistrySupplier<ServoDriveBlock>> SERVO_DRIVES = new ArrayList<>();
    /**
     * A blank final, set in the block below after the servo loop has filled SERVO_DRIVES.
     */
    public static final RegistrySupplier<BlockEntityType<ServoDriveBlockEntity>> SERVO_DRIVE;

    static {
        // Registers 4 power ratings × 3 signal ratings, 12 drives, named like
        // "servo_drive_110v_24vsig". The int values widen to servoDrive's float parameters.
        for (int power : new int[]{12, 24, 110, 230})
            for (int signal : new int[]{5, 12, 24})
                servoDrive("servo_drive_" + power + "v_" + signal + "vsig", power, signal);
        // Shared by the standalone, HV breaker and HV disconnector servo drives.
        SERVO_DRIVE = BLOCK_ENTITIES.register("servo_drive", () ->
                BlockEntityType.Builder.m_155273_(
                                (pos, state) -> new ServoDriveBlockEntity(PPGContent.SERVO_DRIVE.get(), pos, state),
                        Stream.of(SERVO_DRIVES, PPGContent.HV_SERVO_DRIVES, PPGContent.HV_DISCONNECTOR_SERVO_DRIVES)
                                .flatMap(List::stream).map(Supplier::get).toArray(Block[]::new)).m_58966_(null));
    }

    // HV breaker: the small and medium controller blocks share one block entity type.
    public static final RegistrySupplier<HvBreakerBlock> HV_BREAKER_BLOCK;
    public static final RegistrySupplier<HvBreakerBlock> HV_BREAKER_MED_BLOCK;
    /**
     * Set in the last static block, after both controller blocks are registered.
     */
    public static final RegistrySupplier<BlockEntityType<HvBreakerBlockEntity>> HV_BREAKER;

    // One terminal block per HV breaker size, sharing one block entity type.
    public static final RegistrySupplier<HvBreakerTerminalBlock> HV_BREAKER_TERMINAL_BLOCK;
    /**
     * Each terminal is registered with its controller's supplier, and the terminals share
     * HV_BREAKER_TERMINAL.
     */
    public static final RegistrySupplier<HvBreakerTerminalBlock> HV_BREAKER_MED_TERMINAL_BLOCK;
    public static final RegistrySupplier<BlockEntityType<HvBreakerTerminalBlockEntity>> HV_BREAKER_TERMINAL;

    // HV breaker drives, per size: solenoid drives and servo drives.
    public static final List<RegistrySupplier<HvSolenoidDriveBlock>> HV_SOLENOID_DRIVES;
    /**
     * Both drive lists are assigned at the start of the HV section in the last static block,
     * before any helper adds to them.
     */
    public static final List<RegistrySupplier<HvServoDriveBlock>> HV_SERVO_DRIVES;


    // HV disconnectors: per tier a plain and a slotted half, plus a mount, a terminal and the drives.
    public static final Map<DisconnectorTier, List<RegistrySupplier<DisconnectorHalfBlock>>> HV_DISCONNECTOR_HALVES;
    /**
     * Lists every half from HV_DISCONNECTOR_HALVES, both kinds for every tier.
     */
    public static final RegistrySupplier<BlockEntityType<DisconnectorHalfBlockEntity>> HV_DISCONNECTOR_HALF;

    /**
     * The mount and the terminal each get a block and a block entity type, but this class
     * registers no item for either.
     */
    public static final RegistrySupplier<DisconnectorMountBlock> HV_DISCONNECTOR_MOUNT_BLOCK;
    public static final RegistrySupplier<BlockEntityType<DisconnectorMountBlockEntity>> HV_DISCONNECTOR_MOUNT;

    public static final RegistrySupplier<DisconnectorTerminalBlock> HV_DISCONNECTOR_TERMINAL_BLOCK;
    public static final RegistrySupplier<BlockEntityType<DisconnectorTerminalBlockEntity>> HV_DISCONNECTOR_TERMINAL;

    // The disconnector drives use the shared SOLENOID_DRIVE / SERVO_DRIVE block entity types.
    public static final List<RegistrySupplier<DisconnectorSolenoidDriveBlock>> HV_DISCONNECTOR_SOLENOID_DRIVES;

    public static final List<RegistrySupplier<DisconnectorServoDriveBlock>> HV_DISCONNECTOR_SERVO_DRIVES;

    // AC alternator output and clutch; future edition only.
    public static final RegistrySupplier<AlternatorOutBlock> AC_ALTERNATOR_OUT_BLOCK;
    public static final RegistrySupplier<Item> AC_ALTERNATOR_OUT_ITEM;
    public static final RegistrySupplier<BlockEntityType<AlternatorOutBlockEntity>> AC_ALTERNATOR_OUT;

    public static final RegistrySupplier<AlternatorClutchBlock> AC_CLUTCH_BLOCK;
    public static final RegistrySupplier<Item> AC_CLUTCH_ITEM;
    public static final RegistrySupplier<BlockEntityType<AlternatorClutchBlockEntity>> AC_CLUTCH;

    // Debug voltage source; future edition only.
    public static final RegistrySupplier<DebugVoltageSourceBlock> DEBUG_VOLTAGE_SOURCE_BLOCK;
    public static final RegistrySupplier<Item> DEBUG_VOLTAGE_SOURCE_ITEM;
    public static final RegistrySupplier<BlockEntityType<DebugVoltageSourceBlockEntity>> DEBUG_VOLTAGE_SOURCE;

    static {
        // Registers two controller sizes, each with a block and a BreakerDriveItem. The
        // controllers go into no list; the types and the tab name them directly.
        HV_BREAKER_BLOCK = hvBreaker("hv_breaker_small", HvBreakerSize.SMALL);
        HV_BREAKER_MED_BLOCK = hvBreaker("hv_breaker_med", HvBreakerSize.MEDIUM);
        // The type id "hv_breaker_small" reuses the small block's name, but in the separate block
        // entity registry. Both controller sizes share this one type.
        HV_BREAKER = BLOCK_ENTITIES.register("hv_breaker_small", () ->
                BlockEntityType.Builder.m_155273_(
                                (pos, state) -> new HvBreakerBlockEntity(PPGContent.HV_BREAKER.get(), pos, state),
                        HV_BREAKER_BLOCK.get(), HV_BREAKER_MED_BLOCK.get()).m_58966_(null));
        // Terminals register a block only, with no item. Each receives its controller's supplier
        // rather than a built block, because no block exists yet.
        HV_BREAKER_TERMINAL_BLOCK = hvBreakerTerminal("hv_breaker_terminal", HvBreakerSize.SMALL, HV_BREAKER_BLOCK);
        HV_BREAKER_MED_TERMINAL_BLOCK = hvBreakerTerminal("hv_breaker_med_terminal", HvBreakerSize.MEDIUM,
                HV_BREAKER_MED_BLOCK);
        // Lists both terminal blocks under one type.
        HV_BREAKER_TERMINAL = BLOCK_ENTITIES.register("hv_breaker_terminal", () ->
                BlockEntityType.Builder.m_155273_(
                                (pos, state) -> new HvBreakerTerminalBlockEntity(PPGContent.HV_BREAKER_TERMINAL.get(), pos, state),
                        HV_BREAKER_TERMINAL_BLOCK.get(), HV_BREAKER_MED_TERMINAL_BLOCK.get()).m_58966_(null));

        // The lists must exist before the size loop, because hvSolenoidDrive and hvServoDrive add
        // to them. The SOLENOID_DRIVE and SERVO_DRIVE suppliers read them later, at registration.
        HV_SOLENOID_DRIVES = new ArrayList<>();
        HV_SERVO_DRIVES = new ArrayList<>();
        for (HvBreakerSize size : HvBreakerSize.values()) {
            // MEDIUM uses the "hv_breaker_med_drive_" prefix and every other size uses
            // "hv_breaker_drive_". For example, MEDIUM at 24 V gives
            // "hv_breaker_med_drive_solenoid_24v", and SMALL with 230 V power and 5 V signal gives
            // "hv_breaker_drive_servo_230v_5vsig". Each size gets 4 solenoid and 12 servo drives.
            String prefix = size == HvBreakerSize.MEDIUM ? "hv_breaker_med_drive_" : "hv_breaker_drive_";
            for (int v : new int[]{12, 24, 110, 230})
                hvSolenoidDrive(prefix + "solenoid_" + v + "v", v, size);
            for (int power : new int[]{12, 24, 110, 230})
                for (int signal : new int[]{5, 12, 24})
                    hvServoDrive(prefix + "servo_" + power + "v_" + signal + "vsig", power, signal, size);
        }

        // An EnumMap iterates tiers in declaration order, which sets the order of the half block
        // array and the tab entries. Each value is an immutable two-element List.of with the plain
        // half first, and disconnectorHalf relies on that index.
        HV_DISCONNECTOR_HALVES = new EnumMap<>(DisconnectorTier.class);
        for (DisconnectorTier tier : DisconnectorTier.values())
            HV_DISCONNECTOR_HALVES.put(tier,
                    List.of(registerDisconnectorHalf(tier, false), registerDisconnectorHalf(tier, true)));
        // Takes the constructor reference directly as the factory, so this block entity is built
        // from position and state only.
        HV_DISCONNECTOR_HALF = BLOCK_ENTITIES.register("hv_disconnector_half", () ->
                BlockEntityType.Builder.m_155273_(DisconnectorHalfBlockEntity::new,
                        HV_DISCONNECTOR_HALVES.values().stream().flatMap(Collection::stream).map(Supplier::get)
                                .toArray(Block[]::new)).m_58966_(null));
        // The mount and the terminal below use the same property chain and are set inline instead
        // of through a helper.
        HV_DISCONNECTOR_MOUNT_BLOCK = BLOCKS.register("hv_disconnector_mount", () -> new DisconnectorMountBlock(
                BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.0F).m_60955_().m_222994_()));
        HV_DISCONNECTOR_MOUNT = BLOCK_ENTITIES.register("hv_disconnector_mount", () ->
                BlockEntityType.Builder.m_155273_(
                                (pos, state) -> new DisconnectorMountBlockEntity(PPGContent.HV_DISCONNECTOR_MOUNT.get(), pos, state),
                        HV_DISCONNECTOR_MOUNT_BLOCK.get()).m_58966_(null));
        // The terminal's block entity type lists only this block and names itself by qualified
        // name.
        HV_DISCONNECTOR_TERMINAL_BLOCK = BLOCKS.register("hv_disconnector_terminal", () -> new DisconnectorTerminalBlock(
                BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.0F).m_60955_().m_222994_()));
        HV_DISCONNECTOR_TERMINAL = BLOCK_ENTITIES.register("hv_disconnector_terminal", () ->
                BlockEntityType.Builder.m_155273_(
                                (pos, state) -> new DisconnectorTerminalBlockEntity(PPGContent.HV_DISCONNECTOR_TERMINAL.get(), pos, state),
                        HV_DISCONNECTOR_TERMINAL_BLOCK.get()).m_58966_(null));

        HV_DISCONNECTOR_SOLENOID_DRIVES = new ArrayList<>();
        HV_DISCONNECTOR_SERVO_DRIVES = new ArrayList<>();
        // Drives are registered inline. The enhanced-for variables v, power and signal are
        // effectively final in each iteration, so the block lambdas can capture them. Names look
        // like "hv_disconnector_drive_solenoid_110v", and all four items share three tooltip keys.
        for (int v : new int[]{12, 24, 110, 230}) {
            String name = "hv_disconnector_drive_solenoid_" + v + "v";
            RegistrySupplier<DisconnectorSolenoidDriveBlock> block = BLOCKS.register(name, () -> new DisconnectorSolenoidDriveBlock(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(2.0F).m_60999_().m_60955_(), v));
            ITEMS.register(name, () -> new BreakerDriveItem(block.get(), new Item.Properties(),
                    "tooltip.lorlenia.hv_disconnector_drive_solenoid.1",
                    "tooltip.lorlenia.hv_disconnector_drive_solenoid.2",
                    "tooltip.lorlenia.hv_disconnector_drive_solenoid.3"));
            HV_DISCONNECTOR_SOLENOID_DRIVES.add(block);
        }
        // Registers 12 servo drives, for example "hv_disconnector_drive_servo_24v_12vsig". Each
        // drive's block captures both its ratings, and all the items share the servo tooltip keys.
        for (int power : new int[]{12, 24, 110, 230}) {
            for (int signal : new int[]{5, 12, 24}) {
                String name = "hv_disconnector_drive_servo_" + power + "v_" + signal + "vsig";
                RegistrySupplier<DisconnectorServoDriveBlock> block = BLOCKS.register(name, () -> new DisconnectorServoDriveBlock(
                        BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(2.0F).m_60999_().m_60955_(),
                        power, signal));
                ITEMS.register(name, () -> new BreakerDriveItem(block.get(), new Item.Properties(),
                        "tooltip.lorlenia.hv_disconnector_drive_servo.1",
                        "tooltip.lorlenia.hv_disconnector_drive_servo.2",
                        "tooltip.lorlenia.hv_disconnector_drive_servo.3"));
                HV_DISCONNECTOR_SERVO_DRIVES.add(block);
            }
        }

        // Each future(...) either runs the registration or leaves the field null. The item and
        // type suppliers read the block fields only when they run, which happens only in the
        // future edition.
        AC_ALTERNATOR_OUT_BLOCK = future(() -> BLOCKS.register("alternator_out", () -> new AlternatorOutBlock(
                BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(2f).m_60999_().m_60955_())));
        AC_ALTERNATOR_OUT_ITEM = future(() -> ITEMS.register("alternator_out",
                () -> new BlockItem(AC_ALTERNATOR_OUT_BLOCK.get(), new Item.Properties())));
        AC_ALTERNATOR_OUT = future(() -> BLOCK_ENTITIES.register("alternator_out", () ->
                BlockEntityType.Builder.m_155273_(
                                (pos, state) -> new AlternatorOutBlockEntity(PPGContent.AC_ALTERNATOR_OUT.get(), pos, state),
                        AC_ALTERNATOR_OUT_BLOCK.get()).m_58966_(null)));
        AC_CLUTCH_BLOCK = future(() -> BLOCKS.register("alternator_clutch", () -> new AlternatorClutchBlock(
                BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(2f).m_60999_().m_60955_())));
        AC_CLUTCH_ITEM = future(() -> ITEMS.register("alternator_clutch",
                () -> new BlockItem(AC_CLUTCH_BLOCK.get(), new Item.Properties())));
        AC_CLUTCH = future(() -> BLOCK_ENTITIES.register("alternator_clutch", () ->
                BlockEntityType.Builder.m_155273_(
                                (pos, state) -> new AlternatorClutchBlockEntity(PPGContent.AC_CLUTCH.get(), pos, state),
                        AC_CLUTCH_BLOCK.get()).m_58966_(null)));
        DEBUG_VOLTAGE_SOURCE_BLOCK = future(() -> BLOCKS.register("debug_voltage_source", () -> new DebugVoltageSourceBlock(
                BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283832_).m_60978_(2f).m_60999_().m_60955_())));
        DEBUG_VOLTAGE_SOURCE_ITEM = future(() -> ITEMS.register("debug_voltage_source",
                () -> new BlockItem(DEBUG_VOLTAGE_SOURCE_BLOCK.get(), new Item.Properties())));
        DEBUG_VOLTAGE_SOURCE = future(() -> BLOCK_ENTITIES.register("debug_voltage_source", () ->
                BlockEntityType.Builder.m_155273_(
                                (pos, state) -> new DebugVoltageSourceBlockEntity(PPGContent.DEBUG_VOLTAGE_SOURCE.get(), pos, state),
                        DEBUG_VOLTAGE_SOURCE_BLOCK.get()).m_58966_(null)));
    }

    /**
     * All three entity types use MobCategory.MISC. The string that ends each builder chain matches
     * the entity's registry name.
     */
    public static final RegistrySupplier<EntityType<InsulatorOnWireEntity>> INSULATOR_ON_WIRE =
            ENTITY_TYPES.register("insulator_on_wire", () -> EntityType.Builder.m_20704_(InsulatorOnWireEntity::new, MobCategory.MISC)
                    .m_20699_(0.4f, 0.4f).m_20702_(12).m_20717_(10).m_20712_("insulator_on_wire"));

    public static final RegistrySupplier<EntityType<ClampOnWireEntity>> CLAMP_ON_WIRE =
            ENTITY_TYPES.register("clamp_on_wire", () -> EntityType.Builder.m_20704_(ClampOnWireEntity::new, MobCategory.MISC)
                    .m_20699_(0.4f, 0.4f).m_20702_(12).m_20717_(10).m_20712_("clamp_on_wire"));

    /**
     * The shaft entity uses a smaller size and different builder numbers from the two on-wire
     * entities.
     */
    public static final RegistrySupplier<EntityType<BreakerShaftEntity>> BREAKER_SHAFT = ENTITY_TYPES.register(
            "breaker_shaft", () -> EntityType.Builder.m_20704_(BreakerShaftEntity::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f).m_20702_(16).m_20717_(20).m_20712_("breaker_shaft"));

    /**
     * The display lambda calls .get() on block and item suppliers, so it must only run after
     * registration. It adds entries in a fixed order: insulators each followed by its angled item,
     * disc stacks, clamps, girder, transformers, breaker parts and drives, HV breakers,
     * disconnectors, wires, survival items, then future-edition blocks.
     */
    public static final RegistrySupplier<CreativeModeTab> TAB = CREATIVE_TABS.register("main", () ->
        CreativeTabRegistry.create(builder -> builder.m_257941_(Component.m_237115_("itemGroup.lorlenia"))
                .m_257737_(() -> new ItemStack(INSULATOR_1KV_A.get())).m_257501_((params, output) -> {
                    // Iterating INSULATORS keeps registration order, so each insulator's colour
                    // variants follow their base.
                    for (RegistrySupplier<InsulatorBlock> insulator : INSULATORS) {
                        output.m_246326_(insulator.get());
                        // The map's keys are registration names, and the lookup uses a string
                        // taken from the insulator's registry id. A null result means angledItem
                        // was never called for that insulator, as when its mount type does not
                        // allow solid mounting.
                        RegistrySupplier<Item> angled = ANGLED_INSULATOR_ITEMS.get(insulator.getId().m_135815_());
                        if (angled != null)
                            output.m_246326_(angled.get());
                    }
                    // Adds only the disc stacks; their extension blocks, like the insulator
                    // extensions, are not shown in the tab.
                    for (RegistrySupplier<DiscStackInsulatorBlock> insulator : DISC_STACK_INSULATORS) {
                        output.m_246326_(insulator.get());
                    }
                    output.m_246326_(WIRE_CLAMP_BLOCK.get());
                    output.m_246326_(WIRE_CLAMP_OPEN_BLOCK.get());
                    output.m_246326_(ANGLED_GIRDER_BLOCK.get());
                    // Adds only the main transformer blocks; tops and the filler are left out of
                    // the tab.
                    for (RegistrySupplier<DcTransformerBlock> transformer : DC_TRANSFORMERS)
                        output.m_246326_(transformer.get());
                    for (RegistrySupplier<TestBreakerBlock> breaker : BREAKERS)
                        output.m_246326_(breaker.get());
                    output.m_246326_(BREAKER_HANDLE_BLOCK.get());
                    output.m_246326_(BREAKER_SHAFT_ITEM.get());
                    for (RegistrySupplier<SolenoidDriveBlock> drive : SOLENOID_DRIVES)
                        output.m_246326_(drive.get());
                    output.m_246326_(ROTARY_DRIVE_BLOCK.get());
                    for (RegistrySupplier<ServoDriveBlock> drive : SERVO_DRIVES)
                        output.m_246326_(drive.get());
                    // HV breakers: per size, the controller then its drives.
                    for (HvBreakerSize size : HvBreakerSize.values()) {
                        // Sizes other than MEDIUM show the small controller. The drives are
                        // filtered by driveSize(), so each controller is followed by its own
                        // solenoid drives and then its servo drives.
                        output.m_246326_(size == HvBreakerSize.MEDIUM ? HV_BREAKER_MED_BLOCK.get() : HV_BREAKER_BLOCK.get());
                        for (RegistrySupplier<HvSolenoidDriveBlock> drive : HV_SOLENOID_DRIVES)
                            if (drive.get().driveSize() == size) output.m_246326_(drive.get());
                        for (RegistrySupplier<HvServoDriveBlock> drive : HV_SERVO_DRIVES)
                            if (drive.get().driveSize() == size) output.m_246326_(drive.get());
                    }
                    // HV disconnector halves, then the disconnector drives.
                    for (List<RegistrySupplier<DisconnectorHalfBlock>> halves : HV_DISCONNECTOR_HALVES.values())
                        for (RegistrySupplier<DisconnectorHalfBlock> half : halves)
                            output.m_246326_(half.get());
                    // Disconnector solenoid drives come first, then servo drives, each in
                    // registration order.
                    for (RegistrySupplier<DisconnectorSolenoidDriveBlock> drive : HV_DISCONNECTOR_SOLENOID_DRIVES)
                        output.m_246326_(drive.get());
                    for (RegistrySupplier<DisconnectorServoDriveBlock> drive : HV_DISCONNECTOR_SERVO_DRIVES)
                        output.m_246326_(drive.get());
                    // Wires per variant and gauge. At 12 AWG, variants marked skip12 show the Power Grid
                    // original instead of our own item.
                    for (WireDefinitions.Variant variant : WireDefinitions.VARIANTS)
                        for (int awg : WireDefinitions.GAUGES)
                            if (awg == 12 && variant.skip12())
                                output.m_246326_(powerGridOriginal(variant.baseId()));
                            else
                                output.m_246326_(PPGWires.BY_ID.get(WireDefinitions.wireId(variant, awg)).get());
                    // PPGSurvival adds its own entries to the same output after the wires.
                    PPGSurvival.addToTab(output);
                    // Guards the four future-only blocks, whose suppliers are null outside the
                    // future edition; without this check, .get() would throw a
                    // NullPointerException.
                    if (PPGEdition.FUTURE) {
                        output.m_246326_(DEBUG_VOLTAGE_SOURCE_BLOCK.get());
                        output.m_246326_(AC_SYNCHROSCOPE_BLOCK.get());
                        output.m_246326_(AC_ALTERNATOR_OUT_BLOCK.get());
                        output.m_246326_(AC_CLUTCH_BLOCK.get());
                    }
                })));

    // Index 0 is the plain half, index 1 the slotted one.
    public static DisconnectorHalfBlock disconnectorHalf(DisconnectorTier tier, boolean slotted) {
        // The tier key always exists, because the static block adds one entry per DisconnectorTier
        // constant. The trailing .get() resolves the built block, so only call this once
        // registration has run.
        return HV_DISCONNECTOR_HALVES.get(tier).get(slotted ? 1 : 0).get();
    }

    // Runs the registration only in the future edition; returns null otherwise.
    private static <T> RegistrySupplier<T> future(Supplier<RegistrySupplier<T>> registration) {
        // Returning null means the registration supplier never runs, so nothing is added to the
        // registry. Callers must check PPGEdition.FUTURE before using such a field.
        return PPGEdition.FUTURE ? registration.get() : null;
    }

    // The Power Grid item shown in place of our own wire at 12 AWG.
    private static Item powerGridOriginal(String baseId) {
        // Maps four base ids to Power Grid's own wire items; any other baseId throws
        // IllegalArgumentException. Every wire variant marked skip12 therefore needs one of these
        // four base ids, or building the tab fails. The casts to WireItem check each item's type
        // at runtime.
        return switch (baseId) {
            case "copper_wire" -> (WireItem) ModdedItems.WIRE.get();
            case "iron_wire" -> (WireItem) ModdedItems.IRON_WIRE.get();
            case "golden_wire" -> (WireItem) ModdedItems.GOLDEN_WIRE.get();
            case "insulated_copper_wire" ->
                    (WireItem) ModdedItems.INSULATED_COPPER_WIRE.get();
            default -> throw new IllegalArgumentException("No Power Grid original for " + baseId);
        };
    }

    private static RegistrySupplier<InsulatorBlock> insulator(String name, float ratingV) {
        // The shortest overload: it uses SMALL_POST geometry and then defaults the mount through
        // the next overload.
        return insulator(name, ratingV, InsulatorBlock.Geometry.SMALL_POST);
    }

    private static RegistrySupplier<InsulatorBlock> insulator(String name, float ratingV,
                                                               InsulatorBlock.Geometry geometry) {
        // Defaults the mount to SOLID. With no colours, this resolves to the four-argument
        // overload and registers no colour variants.
        return insulator(name, ratingV, geometry, MountType.SOLID);
    }

    // Registers the base insulator, then one {name}_{color} insulator per color with the same geometry.
    private static RegistrySupplier<InsulatorBlock> insulator(String name, float ratingV, InsulatorBlock.Geometry geometry,
                                                              MountType mountType, String... colors) {
        // Overload resolution picks the fixed-arity four-argument method before any varargs one,
        // so this call registers the base block rather than recursing. Colours are appended with
        // an underscore, so "insulator_7kv_b" with "brown" gives "insulator_7kv_b_brown". Only the
        // base supplier is returned; the colour variants are reached through INSULATORS.
        RegistrySupplier<InsulatorBlock> base = insulator(name, ratingV, geometry, mountType);
        for (String color : colors)
            insulator(name + "_" + color, ratingV, geometry, mountType);
        return base;
    }

    // Insulators with segments also get an extension block; solid-mountable ones get an angled item.
    private static RegistrySupplier<InsulatorBlock> insulator(String name, float ratingV, InsulatorBlock.Geometry geometry,
                                                              MountType mountType) {
        // Holds the extension supplier, which is registered after the block. A plain local could
        // not be assigned later and still be captured by the block's lambda, so a holder is
        // needed.
        AtomicReference<RegistrySupplier<InsulatorExtensionBlock>> ext = new AtomicReference<>();
        // When segments() > 0, the block gets a lazy supplier that reads ext only when the block
        // calls it; by then ext was set a few lines below. With no segments, the block gets null
        // instead.
        RegistrySupplier<InsulatorBlock> block = BLOCKS.register(name, () -> new InsulatorBlock(
                insulatorProperties(), ratingV, geometry, geometry.segments() > 0 ? (() -> ext.get().get()) : null, mountType));
        // Every insulator gets a MountableBlockItem under the block's name.
        ITEMS.register(name, () -> new MountableBlockItem(block.get(), new Item.Properties()));
        // Registers the angled item only where the mount type allows solid mounting.
        if (mountType.allowsSolid())
            angledItem(name, block);
        if (geometry.segments() > 0) {
            // The extension is named "{name}_ext" and uses push reaction BLOCK. It receives
            // block::get back, which links the pair both ways before either block is built.
            ext.set(BLOCKS.register(name + "_ext", () -> new InsulatorExtensionBlock(insulatorProperties().m_222994_().m_278166_(PushReaction.BLOCK), block::get, geometry)));
            INSULATOR_EXTENSIONS.add(ext.get());
        }
        // The insulator is added last, after its item, angled item and extension, so INSULATORS
        // follows the order of the calls.
        INSULATORS.add(block);
        return block;
    }

    // One transformer variant: a block, a top block and an item. Pole-style variants only get a top block
    // when they have split terminals.
    private static RegistrySupplier<DcTransformerBlock> dcTransformer(DcTransformerVariant variant) {
        // Reads the top from the map lazily, since the entry is put only after the block is
        // registered. Only variants that get a top are handed this lookup, so it always finds an
        // entry.
        Supplier<Block> topLookup = () -> DC_TRANSFORMER_TOPS.get(variant.id()).get();
        RegistrySupplier<DcTransformerBlock> block;
        // Pole-style variants are PoleTransformerBlock instances stored as DcTransformerBlock, so
        // they join DC_TRANSFORMERS and the DC_TRANSFORMER type like the rest.
        if (variant.poleStyle()) {
            block = BLOCKS.register(variant.id(), () -> new PoleTransformerBlock(transformerProperties(), variant,
                    variant.splitTerminals() ? topLookup : null));
            // The top is registered as variant id + "_top" only with split terminals. It receives
            // the base block's supplier directly.
            if (variant.splitTerminals())
                DC_TRANSFORMER_TOPS.put(variant.id(),
                        BLOCKS.register(variant.id() + "_top", () -> new PoleTransformerBushingsBlock(
                                transformerProperties(), variant, block)));
        } else {
            // Every non-pole variant always gets both a block and a "_top" bushings block.
            block = BLOCKS.register(variant.id(), () -> new DcTransformerBlock(transformerProperties(), variant, topLookup));
            DC_TRANSFORMER_TOPS.put(variant.id(),
                    BLOCKS.register(variant.id() + "_top", () -> new DcTransformerBushingsBlock(transformerProperties(), variant, block)));
        }
        // Every variant gets one BlockItem named by its variant id; top blocks get no item.
        ITEMS.register(variant.id(), () -> new BlockItem(block.get(), new Item.Properties()));
        DC_TRANSFORMERS.add(block);
        return block;
    }

    private static BlockBehaviour.Properties transformerProperties() {
        // Gives the transformer blocks, their tops and the filler one property chain.
        return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.0F).m_60999_().m_60955_();
    }

    private static RegistrySupplier<SolenoidDriveBlock> solenoidDrive(String name, float ratedVoltage) {
        // Passes the rating to the block as a float. Every voltage's item shows the same three
        // solenoid tooltip keys.
        RegistrySupplier<SolenoidDriveBlock> block = BLOCKS.register(name, () -> new SolenoidDriveBlock(
                BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(2.0F).m_60999_().m_60955_(), ratedVoltage));
        ITEMS.register(name, () -> new BreakerDriveItem(block.get(), new Item.Properties(),
                "tooltip.lorlenia.solenoid_drive.1", "tooltip.lorlenia.solenoid_drive.2",
                "tooltip.lorlenia.solenoid_drive.3"));
        SOLENOID_DRIVES.add(block);
        return block;
    }

    /**
     * Receives the int loop values widened to floats, in power-then-signal order.
     */
    private static RegistrySupplier<ServoDriveBlock> servoDrive(String name, float ratedPower, float ratedSignal) {
        RegistrySupplier<ServoDriveBlock> block = BLOCKS.register(name, () -> new ServoDriveBlock(
                BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(2.0F).m_60999_().m_60955_(),
                ratedPower, ratedSignal));
        ITEMS.register(name, () -> new BreakerDriveItem(block.get(), new Item.Properties(),
                "tooltip.lorlenia.servo_drive.1", "tooltip.lorlenia.servo_drive.2",
                "tooltip.lorlenia.servo_drive.3"));
        SERVO_DRIVES.add(block);
        return block;
    }

    // One HV controller size: its block + item (the block entity type is the shared HV_BREAKER).
    private static RegistrySupplier<HvBreakerBlock> hvBreaker(String name, HvBreakerSize size) {
        // The item uses three tooltip keys derived from the registry name, for example
        // "tooltip.lorlenia.hv_breaker_med.1".
        RegistrySupplier<HvBreakerBlock> block = BLOCKS.register(name, () -> new HvBreakerBlock(
                BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.0F).m_60999_().m_60955_(), size));
        // The tooltip keys are built from the registry name, so renaming a controller also changes
        // its tooltip keys.
        ITEMS.register(name, () -> new BreakerDriveItem(block.get(), new Item.Properties(),
                "tooltip.lorlenia." + name + ".1", "tooltip.lorlenia." + name + ".2",
                "tooltip.lorlenia." + name + ".3"));
        return block;
    }

    private static RegistrySupplier<HvBreakerTerminalBlock> hvBreakerTerminal(String name, HvBreakerSize size,
                                                                               RegistrySupplier<HvBreakerBlock> controller) {
        // Registers no item and adds to no list; HV_BREAKER_TERMINAL names both terminals
        // directly.
        return BLOCKS.register(name, () -> new HvBreakerTerminalBlock(
                BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.0F).m_60955_().m_222994_(),
                size, controller));
    }

    /**
     * Returns nothing, so a drive is reached only through HV_SOLENOID_DRIVES, which must already
     * be assigned when this runs. Both sizes share the same tooltip keys.
     */
    private static void hvSolenoidDrive(String name, float ratedVoltage, HvBreakerSize size) {
        RegistrySupplier<HvSolenoidDriveBlock> block = BLOCKS.register(name, () -> new HvSolenoidDriveBlock(
                BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(2.0F).m_60999_().m_60955_(),
                ratedVoltage, size));
        ITEMS.register(name, () -> new BreakerDriveItem(block.get(), new Item.Properties(),
                "tooltip.lorlenia.hv_breaker_drive_solenoid.1", "tooltip.lorlenia.hv_breaker_drive_solenoid.2",
                "tooltip.lorlenia.hv_breaker_drive_solenoid.3"));
        HV_SOLENOID_DRIVES.add(block);
    }

    /**
     * Follows the same pattern as hvSolenoidDrive, adding to HV_SERVO_DRIVES with both ratings and
     * the size.
     */
    private static void hvServoDrive(String name, float ratedPower, float ratedSignal, HvBreakerSize size) {
        RegistrySupplier<HvServoDriveBlock> block = BLOCKS.register(name, () -> new HvServoDriveBlock(
                BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(2.0F).m_60999_().m_60955_(),
                ratedPower, ratedSignal, size));
        ITEMS.register(name, () -> new BreakerDriveItem(block.get(), new Item.Properties(),
                "tooltip.lorlenia.hv_breaker_drive_servo.1", "tooltip.lorlenia.hv_breaker_drive_servo.2",
                "tooltip.lorlenia.hv_breaker_drive_servo.3"));
        HV_SERVO_DRIVES.add(block);
    }

    private static RegistrySupplier<DisconnectorHalfBlock> registerDisconnectorHalf(DisconnectorTier tier, boolean slotted) {
        // Block and item ids come from tier.halfId(slotted). The tooltip keys are derived from
        // that id, for example "tooltip.lorlenia.{id}.2".
        String name = tier.halfId(slotted);
        RegistrySupplier<DisconnectorHalfBlock> block = BLOCKS.register(name, () -> new DisconnectorHalfBlock(
                BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.0F).m_60999_().m_60955_(),
                tier, slotted));
        ITEMS.register(name, () -> new BreakerDriveItem(block.get(), new Item.Properties(),
                "tooltip.lorlenia." + name + ".1", "tooltip.lorlenia." + name + ".2",
                "tooltip.lorlenia." + name + ".3"));
        return block;
    }

    // One breaker variant: id is the tier id, a pole-count suffix for 2+ poles, then the swing suffix.
    private static RegistrySupplier<TestBreakerBlock> breaker(BreakerTier tier, int poles, BreakerSwing swing) {
        // One pole adds nothing and two or three poles add "_2p" or "_3p". With tier id T and
        // swing suffix S, one tier yields T+S, T_2p+S and T_3p+S for each swing.
        String name = tier.id() + (poles == 1 ? "" : "_" + poles + "p") + swing.idSuffix();
        RegistrySupplier<TestBreakerBlock> block = BLOCKS.register(name, () -> new TestBreakerBlock(
                BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(2.0F).m_60999_().m_60955_(),
                tier, poles, swing));
        // Breakers get a plain BlockItem and no tooltip keys.
        ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
        BREAKERS.add(block);
        return block;
    }

    private static RegistrySupplier<InsulatorBlock> rotatableInsulator(String name, float ratingV) {
        // Takes only the rating: no geometry and no mount type, so this insulator never gets an
        // extension block.
        RegistrySupplier<InsulatorBlock> block = BLOCKS.register(name, () -> new RotatableInsulatorBlock(insulatorProperties(), ratingV));
        ITEMS.register(name, () -> new MountableBlockItem(block.get(), new Item.Properties()));
        // Registers the angled item without any mount-type check.
        angledItem(name, block);
        INSULATORS.add(block);
        return block;
    }

    // Registers the angled item for an insulator and links it to the block for angled mounting.
    private static void angledItem(String name, RegistrySupplier<InsulatorBlock> block) {
        // The id is name + "_angled", for example "insulator_1kv_a_angled".
        RegistrySupplier<Item> angled = ITEMS.register(name + "_angled",
                () -> new AngledInsulatorItem(block.get(), new Item.Properties()));
        ANGLED_INSULATOR_ITEMS.put(name, angled);
        // Passes the suppliers, not built instances, to AngledMount, since neither the block nor
        // the item exists yet.
        AngledMount.registerAngledItem(block, angled);
    }

    private static RegistrySupplier<DiscStackInsulatorBlock> discStack(String name,
                                                                        float baseRatingV,
                                                                        DiscStackInsulatorBlock.DiscGeometry geometry) {
        // Follows the same holder pattern as the insulators. Every disc stack gets an extension,
        // so the block's supplier never gets a null extension.
        AtomicReference<RegistrySupplier<DiscStackExtensionBlock>> ext = new AtomicReference<>();
        RegistrySupplier<DiscStackInsulatorBlock> block = BLOCKS.register(name, () -> new DiscStackInsulatorBlock(
                insulatorProperties(), baseRatingV, geometry, () -> ext.get().get()));
        // Uses a plain BlockItem, unlike the MountableBlockItem given to the other insulators.
        ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
        // The extension gets no geometry and no back-link to its base, unlike
        // InsulatorExtensionBlock.
        ext.set(BLOCKS.register(name + "_ext", () -> new DiscStackExtensionBlock(
                insulatorProperties().m_222994_().m_278166_(PushReaction.BLOCK))));
        DISC_STACK_EXTENSIONS.add(ext.get());
        // The extension is added to its list before the stack is added to its own, both after the
        // item.
        DISC_STACK_INSULATORS.add(block);
        return block;
    }

    private static BlockBehaviour.Properties insulatorProperties() {
        // Common properties for insulators, disc stacks, both clamps and the multi-insulator;
        // extension blocks add further settings on top of it.
        return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60978_(1.5F)
            .m_60999_().m_60918_(SoundType.f_56742_).m_60955_();
    }

    public static void register() {
        // Calling this static method triggers class initialization, so every static field and
        // block above has already run and all lists are full. Item and block-entity suppliers call
        // block suppliers, and the tab reads the other registries; the registries are handed over
        // in this order.
        BLOCKS.register();
        ITEMS.register();
        BLOCK_ENTITIES.register();
        CREATIVE_TABS.register();
        ENTITY_TYPES.register();
    }
}
