// Stand-in for Minecraft 1.20.1's net.minecraft.client.Options: the client's key bindings.
package net.minecraft.client;

public class Options {
    /** The use-item key (right mouse button). */
    public final KeyMapping f_92095_ = new KeyMapping();
    public final KeyMapping keyAttack = new KeyMapping();
    public final KeyMapping keyUp = new KeyMapping();
    public final KeyMapping keyDown = new KeyMapping();
    public final KeyMapping keyLeft = new KeyMapping();
    public final KeyMapping keyRight = new KeyMapping();
    public final KeyMapping keyJump = new KeyMapping();
    public final KeyMapping keyShift = new KeyMapping();
}
