// Stand-in for Architectury's dev.architectury.core.fluid.SimpleArchitecturyFluidAttributes: a fluid's properties and the suppliers of its forms, block and bucket.
package dev.architectury.core.fluid;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.Fluid;

public class SimpleArchitecturyFluidAttributes {
    private final Supplier<? extends Supplier<? extends Fluid>> flowing;
    private final Supplier<? extends Supplier<? extends Fluid>> source;
    private Supplier<? extends Supplier<? extends LiquidBlock>> block = () -> null;
    private Supplier<? extends Supplier<? extends Item>> bucketItem = () -> null;
    private ResourceLocation sourceTexture;
    private ResourceLocation flowingTexture;
    private ResourceLocation overlayTexture;
    private int color = 0xFFFFFFFF;
    private int density = 1000;
    private int viscosity = 1000;
    private int luminosity;
    private int temperature = 300;
    private boolean convertToSource;
    private int slopeFindDistance = 4;
    private int dropOff = 1;
    private int tickDelay = 5;
    private float explosionResistance = 100.0F;

    protected SimpleArchitecturyFluidAttributes(Supplier<? extends Supplier<? extends Fluid>> flowing,
            Supplier<? extends Supplier<? extends Fluid>> source) {
        this.flowing = flowing;
        this.source = source;
    }

    /** Both arguments are suppliers of the (later filled) registry handles of the two forms. */
    public static SimpleArchitecturyFluidAttributes ofSupplier(Supplier<? extends Supplier<? extends Fluid>> flowing,
            Supplier<? extends Supplier<? extends Fluid>> source) {
        return new SimpleArchitecturyFluidAttributes(flowing, source);
    }

    public SimpleArchitecturyFluidAttributes sourceTexture(ResourceLocation t) { sourceTexture = t; return this; }

    public SimpleArchitecturyFluidAttributes flowingTexture(ResourceLocation t) { flowingTexture = t; return this; }

    public SimpleArchitecturyFluidAttributes overlayTexture(ResourceLocation t) { overlayTexture = t; return this; }

    public SimpleArchitecturyFluidAttributes color(int argb) { color = argb; return this; }

    public SimpleArchitecturyFluidAttributes density(int d) { density = d; return this; }

    public SimpleArchitecturyFluidAttributes viscosity(int v) { viscosity = v; return this; }

    public SimpleArchitecturyFluidAttributes luminosity(int l) { luminosity = l; return this; }

    public SimpleArchitecturyFluidAttributes temperature(int t) { temperature = t; return this; }

    public SimpleArchitecturyFluidAttributes convertToSource(boolean c) { convertToSource = c; return this; }

    public SimpleArchitecturyFluidAttributes slopeFindDistance(int d) { slopeFindDistance = d; return this; }

    public SimpleArchitecturyFluidAttributes dropOff(int d) { dropOff = d; return this; }

    public SimpleArchitecturyFluidAttributes tickDelay(int d) { tickDelay = d; return this; }

    public SimpleArchitecturyFluidAttributes explosionResistance(float r) { explosionResistance = r; return this; }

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

    public Fluid getFlowingFluid() { return resolve(flowing); }

    public Fluid getSourceFluid() { return resolve(source); }

    public LiquidBlock getBlock() { return resolve(block); }

    public Item getBucketItem() { return resolve(bucketItem); }

    public ResourceLocation getSourceTexture() { return sourceTexture; }

    public ResourceLocation getFlowingTexture() { return flowingTexture; }

    public ResourceLocation getOverlayTexture() { return overlayTexture; }

    public int getColor() { return color; }

    public int getDensity() { return density; }

    public int getViscosity() { return viscosity; }

    public int getLuminosity() { return luminosity; }

    public int getTemperature() { return temperature; }

    public boolean canConvertToSource() { return convertToSource; }

    public int getSlopeFindDistance() { return slopeFindDistance; }

    public int getDropOff() { return dropOff; }

    public int getTickDelay() { return tickDelay; }

    public float getExplosionResistance() { return explosionResistance; }
}
