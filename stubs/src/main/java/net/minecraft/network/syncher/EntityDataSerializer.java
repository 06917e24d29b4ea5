// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializer: how a synched value is copied.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** copy */
    T m_7020_(T value);
}
