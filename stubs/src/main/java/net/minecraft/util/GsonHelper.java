// Stand-in for Minecraft 1.20.1's net.minecraft.util.GsonHelper: JSON reading helpers.
package net.minecraft.util;

public final class GsonHelper {
    private GsonHelper() {
    }
}
