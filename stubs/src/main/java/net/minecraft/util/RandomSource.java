// Stand-in for Minecraft 1.20.1's net.minecraft.util.RandomSource: a random number source.
package net.minecraft.util;

public interface RandomSource {
}
