// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.CreativeModeTab: a creative tab with title, icon and display items.
package net.minecraft.world.item;

public class CreativeModeTab {
    public interface Output {
    }
    public interface DisplayItemsGenerator {
    }
    public static class ItemDisplayParameters {
    }
    public static class Builder {
    }
}
