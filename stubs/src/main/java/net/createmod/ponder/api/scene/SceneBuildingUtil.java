// Stand-in for Ponder's net.createmod.ponder.api.scene.SceneBuildingUtil: positions, vectors and selections for scenes.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public class SceneBuildingUtil {
    private final PositionUtil grid = new PositionUtil();
    private final VectorUtil vector = new VectorUtil();
    private final SelectionUtil select = new SelectionUtil();

    public PositionUtil grid() {
        return grid;
    }

    public VectorUtil vector() {
        return vector;
    }

    public SelectionUtil select() {
        return select;
    }

    public static class PositionUtil {
        public BlockPos at(int x, int y, int z) {
            return new BlockPos(x, y, z);
        }
    }

    public static class VectorUtil {
        public Vec3 of(double x, double y, double z) {
            return new Vec3(x, y, z);
        }

        public Vec3 centerOf(BlockPos pos) {
            return new Vec3(pos.m_123341_() + .5, pos.m_123342_() + .5, pos.m_123343_() + .5);
        }

        public Vec3 centerOf(int x, int y, int z) {
            return centerOf(new BlockPos(x, y, z));
        }

        public Vec3 topOf(BlockPos pos) {
            return blockSurface(pos, Direction.UP);
        }

        public Vec3 topOf(int x, int y, int z) {
            return topOf(new BlockPos(x, y, z));
        }

        /** The middle of the given face of the block. */
        public Vec3 blockSurface(BlockPos pos, Direction face) {
            return new Vec3(pos.m_123341_() + .5 + face.m_122429_() * .5,
                    pos.m_123342_() + .5 + face.m_122430_() * .5,
                    pos.m_123343_() + .5 + face.m_122431_() * .5);
        }
    }

    public static class SelectionUtil {
        public Selection position(BlockPos pos) {
            return Selection.box(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                    pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        }

        public Selection position(int x, int y, int z) {
            return Selection.box(x, y, z, x, y, z);
        }

        public Selection fromTo(BlockPos a, BlockPos b) {
            return Selection.box(a.m_123341_(), a.m_123342_(), a.m_123343_(), b.m_123341_(), b.m_123342_(), b.m_123343_());
        }

        public Selection fromTo(int x1, int y1, int z1, int x2, int y2, int z2) {
            return Selection.box(x1, y1, z1, x2, y2, z2);
        }
    }
}
