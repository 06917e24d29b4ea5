// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.model.BlockModelRotation: the 16 blockstate-model rotations (x and y in steps of 90 degrees).
package net.minecraft.client.resources.model;

import com.mojang.math.Transformation;

import org.joml.Quaternionf;

public enum BlockModelRotation {
    X0_Y0(0, 0), X0_Y90(0, 90), X0_Y180(0, 180), X0_Y270(0, 270),
    X90_Y0(90, 0), X90_Y90(90, 90), X90_Y180(90, 180), X90_Y270(90, 270),
    X180_Y0(180, 0), X180_Y90(180, 90), X180_Y180(180, 180), X180_Y270(180, 270),
    X270_Y0(270, 0), X270_Y90(270, 90), X270_Y180(270, 180), X270_Y270(270, 270);

    private final Transformation rotation;

    BlockModelRotation(int x, int y) {
        // A model's x turn is clockwise about X seen from +X, y clockwise about Y seen from above:
        // both are negative right-handed turns, applied x first, then y.
        Quaternionf q = new Quaternionf().rotateYXZ((float) Math.toRadians(-y), (float) Math.toRadians(-x), 0f);
        this.rotation = new Transformation(null, q, null, null);
    }

    /** The rotation for x and y in degrees (multiples of 90, taken modulo 360). */
    public static BlockModelRotation m_119153_(int x, int y) {
        // Non-multiples of 90 round down here; the game gives null.
        int xi = Math.floorMod(x, 360) / 90, yi = Math.floorMod(y, 360) / 90;
        return values()[xi * 4 + yi];
    }

    /** The rotation as a transformation. */
    public Transformation m_6189_() {
        return rotation;
    }
}
