// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.feature.ConfiguredFeature: a configured world-gen feature.
package net.minecraft.world.level.levelgen.feature;

public class ConfiguredFeature<FC, F> {
}
