// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Component: a text component keeping key and arguments, rendered through the language file.
package net.minecraft.network.chat;

public interface Component {
}
