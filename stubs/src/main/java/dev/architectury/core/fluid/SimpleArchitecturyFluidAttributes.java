// Stand-in for Architectury's dev.architectury.core.fluid.SimpleArchitecturyFluidAttributes: a fluid's properties and the suppliers of its forms, block and bucket.
package dev.architectury.core.fluid;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.Fluid;

/** Keeps what is read back (the block and the bucket); the other properties are accepted. */
public class SimpleArchitecturyFluidAttributes {
    private Supplier<? extends Supplier<? extends LiquidBlock>> block = () -> null;
    private Supplier<? extends Supplier<? extends Item>> bucketItem = () -> null;

    /** Both arguments are suppliers of the (later filled) registry handles of the two forms. */
    public static SimpleArchitecturyFluidAttributes ofSupplier(Supplier<? extends Supplier<? extends Fluid>> flowing,
            Supplier<? extends Supplier<? extends Fluid>> source) {
        // Both suppliers are ignored here, while Architectury keeps them for the attributes'
        // flowing and source fluids.
        return new SimpleArchitecturyFluidAttributes();
    }

    public SimpleArchitecturyFluidAttributes sourceTexture(ResourceLocation t) { return this; }

    public SimpleArchitecturyFluidAttributes flowingTexture(ResourceLocation t) { return this; }

    public SimpleArchitecturyFluidAttributes overlayTexture(ResourceLocation t) { return this; }

    public SimpleArchitecturyFluidAttributes color(int argb) { return this; }

    public SimpleArchitecturyFluidAttributes density(int d) { return this; }

    public SimpleArchitecturyFluidAttributes viscosity(int v) { return this; }

    public SimpleArchitecturyFluidAttributes convertToSource(boolean c) { return this; }

    public SimpleArchitecturyFluidAttributes blockSupplier(Supplier<? extends Supplier<? extends LiquidBlock>> b) {
        block = b;
        return this;
    }

    public SimpleArchitecturyFluidAttributes bucketItemSupplier(Supplier<? extends Supplier<? extends Item>> b) {
        bucketItem = b;
        return this;
    }

    private static <T> T resolve(Supplier<? extends Supplier<? extends T>> s) {
        Supplier<? extends T> inner = s.get();
        return inner == null ? null : inner.get();
    }

    public Item getBucketItem() { return resolve(bucketItem); }

    public LiquidBlock getBlock() { return resolve(block); }
}
