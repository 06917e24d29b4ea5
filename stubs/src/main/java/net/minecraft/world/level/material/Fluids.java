// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluids: the vanilla fluids (empty and water).
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Fluids {
    /** EMPTY */
    public static final Fluid f_76191_ = Registry.m_122965_(BuiltInRegistries.f_257020_, new ResourceLocation("minecraft", "empty"), new Fluid() {
    });
    /** WATER */
    public static final FlowingFluid f_76193_ = Registry.m_122965_(BuiltInRegistries.f_257020_, new ResourceLocation("minecraft", "water"), new FlowingFluid() {
    });

    private Fluids() {
    }
}
