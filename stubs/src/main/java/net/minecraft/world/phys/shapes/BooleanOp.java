// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.BooleanOp: how two shapes are combined.
package net.minecraft.world.phys.shapes;

@FunctionalInterface
public interface BooleanOp {
    boolean m_82701_(boolean a, boolean b);
}
