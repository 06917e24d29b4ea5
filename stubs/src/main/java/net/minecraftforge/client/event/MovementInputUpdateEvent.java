// Stand-in for Forge 1.20.1's net.minecraftforge.client.event.MovementInputUpdateEvent: fired after the local player's movement input is read each tick; listeners may rewrite it.
package net.minecraftforge.client.event;

import net.minecraft.client.player.Input;
import net.minecraftforge.eventbus.api.Event;

public class MovementInputUpdateEvent extends Event {
    private final Input input;

    public MovementInputUpdateEvent(Input input) {
        this.input = input;
    }

    public Input getInput() {
        return input;
    }
}
