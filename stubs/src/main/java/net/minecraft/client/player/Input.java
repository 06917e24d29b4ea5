// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.Input: the player's movement input for one tick (impulses and key flags).
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class Input {
    /** Left impulse (A positive, D negative). */
    public float f_108566_;
    /** Forward impulse (W positive, S negative). */
    public float f_108567_;
    /** Forward key. */
    public boolean f_108568_;
    /** Back key. */
    public boolean f_108569_;
    /** Left key. */
    public boolean f_108570_;
    /** Right key. */
    public boolean f_108571_;
    /** Jump key. */
    public boolean f_108572_;
    /** Sneak key. */
    public boolean f_108573_;

    /** Reads the movement keys into the flags and impulses (as the game's keyboard input does). */
    public void tick(Options options, boolean slow) {
        f_108568_ = options.keyUp.m_90857_();
        f_108569_ = options.keyDown.m_90857_();
        f_108570_ = options.keyLeft.m_90857_();
        f_108571_ = options.keyRight.m_90857_();
        f_108567_ = f_108568_ == f_108569_ ? 0f : (f_108568_ ? 1f : -1f);
        f_108566_ = f_108570_ == f_108571_ ? 0f : (f_108570_ ? 1f : -1f);
        f_108572_ = options.keyJump.m_90857_();
        f_108573_ = options.keyShift.m_90857_();
        if (slow) {
            // The factor is a fixed 0.3; the game scales by a factor passed in with the flag.
            f_108566_ *= 0.3f;
            f_108567_ *= 0.3f;
        }
    }
}
