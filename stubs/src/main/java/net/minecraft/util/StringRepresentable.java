// Stand-in for Minecraft 1.20.1's net.minecraft.util.StringRepresentable: an enum value with a serialized name.
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}
