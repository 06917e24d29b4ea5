package com.lorlenia.registry;

import dev.architectury.core.block.ArchitecturyLiquidBlock;
import dev.architectury.core.fluid.ArchitecturyFlowingFluid;
import dev.architectury.core.fluid.SimpleArchitecturyFluidAttributes;
import dev.architectury.core.item.ArchitecturyBucketItem;
import dev.architectury.registry.client.rendering.ColorHandlerRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * The mod's fluids.
 *
 * Each fluid is an Architectury {@link ArchitecturyFlowingFluid} source/flowing
 * pair plus its liquid block and bucket, registered through this class's three
 * registries. The chain fluids' ids and properties live in {@link PPGSurvivalIds};
 * this class turns them into the runtime objects.
 */
public final class PPGFluids {

    private PPGFluids() {}

    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create("lorlenia", Registries.f_256808_);
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create("lorlenia", Registries.f_256747_);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create("lorlenia", Registries.f_256913_);

    public record Entry(String name,
                        RegistrySupplier<FlowingFluid> source,
                        RegistrySupplier<FlowingFluid> flowing,
                        RegistrySupplier<LiquidBlock> block,
                        RegistrySupplier<Item> bucket,
                        int argb) {}

    /**
     * Filled as a side effect of every fluid() call, LATEX first, then CHAIN in PPGSurvivalIds
     * order; registerClient iterates it.
     */
    public static final List<Entry> ALL = new ArrayList<>();

    // Natural latex: a pale milk, heavier and more viscous than water.
    // Deliberately NOT in the CHAIN map.
    public static final Entry LATEX = fluid("latex", 0xFFE8D49A, 3000, 5000);

    // The chain fluids from PPGSurvivalIds.FLUIDS, keyed by name: vanilla water
    // textures tinted via the attributes' "color" field.
    public static final Map<String, Entry> CHAIN = new LinkedHashMap<>();
    static {
        // Each row is read as name, ARGB color, density, viscosity; a row of a different shape
        // fails with a cast or index exception while the class initializes.
        for (Object[] row : PPGSurvivalIds.FLUIDS) {
            // A duplicate name replaces the map entry, but fluid() has already registered it, so
            // the ids would collide in the registries.
            CHAIN.put((String) row[0], fluid((String) row[0], (int) row[1], (int) row[2], (int) row[3]));
        }
    }

    /** Mutable slots so the attribute suppliers can refer to registrations
     *  made after the attributes are built. */
    private static final class Holder {
        /**
         * These slots stay null until the register calls below, so they may be read only inside
         * suppliers run after registration.
         */
        RegistrySupplier<FlowingFluid> source, flowing;
        RegistrySupplier<LiquidBlock> block;
        RegistrySupplier<Item> bucket;
    }

    /** Registers the source/flowing fluids, liquid block and bucket for one
     *  fluid tinted with {@code argb}. */
    private static Entry fluid(String name, int argb, int density, int viscosity) {
        Holder h = new Holder();
        // The lambdas defer every handle lookup until the registries are
        // filled — fluid construction only wires suppliers and properties.
        SimpleArchitecturyFluidAttributes att = SimpleArchitecturyFluidAttributes
                .ofSupplier(() -> h.flowing, () -> h.source)
                .sourceTexture(new ResourceLocation("minecraft", "block/water_still"))
                .flowingTexture(new ResourceLocation("minecraft", "block/water_flow"))
                .overlayTexture(new ResourceLocation("minecraft", "block/water_overlay"))
                // The "color" field tints the fluid textures; the item color
                // handler tints the bucket separately.
                .color(argb)
                .density(density)
                .viscosity(viscosity)
                .convertToSource(false)
                .blockSupplier(() -> h.block)
                .bucketItemSupplier(() -> h.bucket);
        // Every registration wires its lambda to h before the next slot is set; the entries are
        // only built when the registers fire, by which point all four slots are filled.
        h.source = FLUIDS.register(name,
                () -> new ArchitecturyFlowingFluid.Source(att));
        h.flowing = FLUIDS.register("flowing_" + name,
                () -> new ArchitecturyFlowingFluid.Flowing(att));
        // The block takes the supplier rather than the fluid, since the fluid does not exist yet
        // when this lambda is written.
        h.block = BLOCKS.register(name,
                () -> new ArchitecturyLiquidBlock(
                        h.source,
                        BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283864_)
                                .m_280170_().m_60910_().m_60978_(100.0F)
                                .m_278166_(PushReaction.DESTROY).m_222994_().m_278788_()));
        // Buckets stack to 1 and hand back the vanilla empty bucket as their remainder.
        h.bucket = ITEMS.register(name + "_bucket",
                () -> new ArchitecturyBucketItem(h.source,
                        new Item.Properties()
                                .m_41495_(Items.f_42446_).m_41487_(1)));
        Entry e = new Entry(name, h.source, h.flowing, h.block, h.bucket, argb);
        ALL.add(e);
        return e;
    }

    /** Client: bucket tint from the same ARGB on tint index 1; other layers untinted. */
    public static void registerClient() {
        // Runs over ALL, so it must be called after this class has initialized and every fluid has
        // been added.
        for (Entry entry : ALL) {
            ColorHandlerRegistry.registerItemColors(
                    (stack, idx) -> idx == 1 ? entry.argb() : 0xFFFFFFFF,
                    entry.bucket());
        }
    }

    /**
     * Each fluid, block and bucket is queued at class initialization; nothing enters the game
     * registries until these three calls run.
     */
    public static void register() {
        FLUIDS.register();
        BLOCKS.register();
        ITEMS.register();
    }
}
