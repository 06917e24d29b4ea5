// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player: a player with inventory, hands, game mode flags, messages and damage recorded.
package net.minecraft.world.entity.player;

public abstract class Player extends net.minecraft.world.entity.LivingEntity {
}
