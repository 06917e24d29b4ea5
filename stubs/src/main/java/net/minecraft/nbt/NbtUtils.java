// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NbtUtils: helpers writing positions and states to NBT.
package net.minecraft.nbt;

public final class NbtUtils {
    private NbtUtils() {
    }
}
