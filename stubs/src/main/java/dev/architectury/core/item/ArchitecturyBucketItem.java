// Stand-in for Architectury's dev.architectury.core.item.ArchitecturyBucketItem: a bucket holding one bucket (1000 mB) of a fluid given by supplier.
package dev.architectury.core.item;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;

public class ArchitecturyBucketItem extends Item {
    private final Supplier<? extends Fluid> fluid;

    public ArchitecturyBucketItem(Supplier<? extends Fluid> fluid, Item.Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    public final Fluid getContainedFluid() { return fluid.get(); }
}
