// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializer: the kind of value a synched data item holds (a type only; values are kept in memory).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
