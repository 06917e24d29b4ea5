package com.lorlenia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side reflex that briefly overrides movement input: stand up and hold
 * still, hop back away from a point, then crouch again and stand still.
 */
public final class ShockReflexClient {

    private ShockReflexClient() {}

    /**
     * Phase lengths in ticks: 2 upright, 8 recoil, 4 crouched, so TOTAL is 14 ticks.
     */
    private static final int UNCROUCH_TICKS = 2;
    private static final int BACK_TICKS = 8;
    private static final int RECROUCH_TICKS = 4;
    private static final int TOTAL = UNCROUCH_TICKS + BACK_TICKS + RECROUCH_TICKS;
    /** Horizontal speed the recoil hop adds along the push direction. */
    private static final double STEP_SPEED = 0.15D;

    /** Phase counter: -1 = idle, 0..TOTAL-1 while playing. */
    private static int tick = -1;
    private static float awayX;
    private static float awayZ;

    /** Begin the reflex, moving toward the horizontal direction (x, z). */
    public static void start(float x, float z) {
        awayX = x;
        awayZ = z;
        tick = 0;
    }

    /** Rewrite this tick's movement input if mid-reflex. No-op when idle. */
    public static void apply(Input input) {
        if (tick < 0) return;
        // Ends the reflex early if the player is gone or dead, so it never resumes after a
        // respawn.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || !player.m_6084_() || tick >= TOTAL) {
            tick = -1;
            return;
        }
        // Post-increment: t is the current phase, and tick moves on for the next input poll.
        int t = tick++;
        if (t < UNCROUCH_TICKS) {
            // Impact: drop any crouch and hold still for an instant.
            input.f_108573_ = false;
            input.f_108572_ = false;
            stop(input);
        } else if (t < UNCROUCH_TICKS + BACK_TICKS) {
            // Recoil: stay upright, jump once, move toward (awayX, awayZ).
            input.f_108573_ = false;
            // Jump is pressed only on the first recoil tick, so the player hops once.
            input.f_108572_ = t == UNCROUCH_TICKS;
            // Converts yaw from degrees to radians, since 0.017453292 is pi/180.
            float yaw = player.m_146908_() * 0.017453292F;
            float sin = Mth.m_14031_(yaw);
            float cos = Mth.m_14089_(yaw);
            // Projects the world direction onto the player's axes; with yaw 0, a direction of (0,
            // 1) gives forward 1 and sideways 0.
            input.f_108567_ = -awayX * sin + awayZ * cos;  // sideways component (A/D)
            input.f_108566_ = awayX * cos + awayZ * sin;   // forward component (W/S)
            // Key flags follow the analog values past a 0.3 dead zone, so the other movement code
            // sees matching key presses.
            input.f_108568_ = input.f_108567_ > 0.3F;
            input.f_108569_ = input.f_108567_ < -0.3F;
            input.f_108570_ = input.f_108566_ > 0.3F;
            input.f_108571_ = input.f_108566_ < -0.3F;
            if (input.f_108572_) {
                Vec3 v = player.m_20184_();
                // On the jump tick only, adds STEP_SPEED times the direction to the horizontal
                // velocity so the hop carries the player.
                player.m_20334_(v.f_82479_ + awayX * STEP_SPEED, v.f_82480_, v.f_82481_ + awayZ * STEP_SPEED);
            }
        } else {
            // Recover: crouch again and hold still.
            input.f_108573_ = true;
            input.f_108572_ = false;
            stop(input);
        }
    }

    private static void stop(Input input) {
        input.f_108567_ = 0.0F;
        input.f_108566_ = 0.0F;
        input.f_108571_ = false;
        input.f_108570_ = false;
        input.f_108569_ = false;
        input.f_108568_ = false;
    }
}
