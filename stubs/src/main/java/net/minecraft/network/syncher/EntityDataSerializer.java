// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializer: how a synched data value is written and copied.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
