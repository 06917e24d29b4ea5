// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.StateDefinition: the properties of a block and all its states.
package net.minecraft.world.level.block.state;

public class StateDefinition<O, S> {
    public static class Builder<O, S> {
    }
}
