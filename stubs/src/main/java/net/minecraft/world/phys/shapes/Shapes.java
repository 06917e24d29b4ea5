// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.Shapes: shape factories and operations.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private Shapes() {
    }
}
