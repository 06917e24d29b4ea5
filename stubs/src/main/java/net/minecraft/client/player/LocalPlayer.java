// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.LocalPlayer: the client's own player, with its movement input read each tick.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class LocalPlayer extends Player {
    /** This tick's movement input. */
    public Input input = new Input();

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    /**
     * Reads the movement keys into the input (slowed while sneaking), then lets listeners rewrite it
     * through {@link MovementInputUpdateEvent}, as the game does each client tick.
     */
    public void updateInput() {
        Minecraft mc = Minecraft.m_91087_();
        input.tick(mc.f_91066_, mc.f_91066_.keyShift.m_90857_());
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(input));
    }
}
