// Stand-in for Minecraft 1.20.1's net.minecraft.core.Registry: entries by id, map-backed.
package net.minecraft.core;

public interface Registry<T> extends Iterable<T> {
}
