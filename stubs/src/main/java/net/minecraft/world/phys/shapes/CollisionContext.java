// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.CollisionContext: who asks for a collision shape.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
