// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel: the client side level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
}
