// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel: the server side level.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
}
