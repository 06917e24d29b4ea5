// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.BooleanOp: how two shapes are combined, cell by cell.
package net.minecraft.world.phys.shapes;

@FunctionalInterface
public interface BooleanOp {
    /** OR: in either shape. */
    BooleanOp f_82695_ = (a, b) -> a || b;

    boolean m_82701_(boolean a, boolean b);
}
