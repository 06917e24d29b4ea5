// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.AttachFace: where a wall-or-floor block attaches.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum AttachFace implements StringRepresentable {
    FLOOR, WALL, CEILING;

    public String m_7912_() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
