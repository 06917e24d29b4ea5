// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Abilities: a player's game-mode abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Takes no damage (creative, spectator). */
    public boolean invulnerable;
    /** instabuild (creative) */
    public boolean f_35937_;
    /** May place and break blocks (not a spectator). */
    public boolean mayBuild = true;
}
