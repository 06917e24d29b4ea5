// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.MutableComponent: a text component that can be styled and appended to.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
}
