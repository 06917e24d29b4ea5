// Stand-in for Minecraft 1.20.1's net.minecraft.core.BlockPos: an immutable block position.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** The block containing the point. */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    @Override
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? m_7949_() : new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos m_7494_() {
        return m_121945_(Direction.UP);
    }

    public BlockPos m_6630_(int n) {
        return m_5484_(Direction.UP, n);
    }

    public BlockPos m_7495_() {
        return m_121945_(Direction.DOWN);
    }

    public BlockPos m_122012_() {
        return m_121945_(Direction.NORTH);
    }

    public BlockPos m_122019_() {
        return m_121945_(Direction.SOUTH);
    }

    public BlockPos m_122024_() {
        return m_121945_(Direction.WEST);
    }

    public BlockPos m_122029_() {
        return m_121945_(Direction.EAST);
    }

    public BlockPos m_121945_(Direction d) {
        return new BlockPos(x + d.m_122429_(), y + d.m_122430_(), z + d.m_122431_());
    }

    public BlockPos m_5484_(Direction d, int n) {
        return n == 0 ? m_7949_() : new BlockPos(x + d.m_122429_() * n, y + d.m_122430_() * n, z + d.m_122431_() * n);
    }

    /** Centre of the block. */
    public net.minecraft.world.phys.Vec3 m_252807_() {
        return net.minecraft.world.phys.Vec3.m_82512_(this);
    }

    public BlockPos m_7949_() {
        return this;
    }

    public BlockPos.MutableBlockPos m_122032_() {
        return new MutableBlockPos(x, y, z);
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public MutableBlockPos m_122184_(int dx, int dy, int dz) {
            return m_122178_(x + dx, y + dy, z + dz);
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(x, y, z);
        }
    }
}
