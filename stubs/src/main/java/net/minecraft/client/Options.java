// Stand-in for Minecraft 1.20.1's net.minecraft.client.Options: the client's key bindings.
package net.minecraft.client;

public class Options {
    /** The use-item key (right mouse button). */
    public final KeyMapping f_92095_ = new KeyMapping("key.use");
    public final KeyMapping keyAttack = new KeyMapping("key.attack");
    public final KeyMapping keyUp = new KeyMapping("key.forward");
    public final KeyMapping keyDown = new KeyMapping("key.back");
    public final KeyMapping keyLeft = new KeyMapping("key.left");
    public final KeyMapping keyRight = new KeyMapping("key.right");
    public final KeyMapping keyJump = new KeyMapping("key.jump");
    public final KeyMapping keyShift = new KeyMapping("key.sneak");
}
