// Stand-in for Minecraft 1.20.1's net.minecraft.client.Camera: the render camera's position.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    /**
     * This is always the origin, whereas the game's camera follows the viewing entity.
     */
    private Vec3 position = new Vec3(0, 0, 0);

    /** The camera position. */
    public Vec3 m_90583_() {
        return position;
    }
}
