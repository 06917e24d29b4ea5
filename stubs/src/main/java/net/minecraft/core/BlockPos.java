// Stand-in for Minecraft 1.20.1's net.minecraft.core.BlockPos: an immutable block position.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(Vec3i v) {
        this(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    /** The block containing the point. */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public long m_121878_() {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFFL);
    }

    public static BlockPos m_122022_(long v) {
        return new BlockPos((int) (v >> 38), (int) (v << 52 >> 52), (int) (v << 26 >> 38));
    }

    @Override
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? m_7949_() : new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos m_121955_(Vec3i v) {
        return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    public BlockPos m_121996_(Vec3i v) {
        return m_7918_(-v.m_123341_(), -v.m_123342_(), -v.m_123343_());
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

    public BlockPos m_6625_(int n) {
        return m_5484_(Direction.DOWN, n);
    }

    public BlockPos m_122012_() {
        return m_121945_(Direction.NORTH);
    }

    public BlockPos m_122013_(int n) {
        return m_5484_(Direction.NORTH, n);
    }

    public BlockPos m_122019_() {
        return m_121945_(Direction.SOUTH);
    }

    public BlockPos m_122020_(int n) {
        return m_5484_(Direction.SOUTH, n);
    }

    public BlockPos m_122024_() {
        return m_121945_(Direction.WEST);
    }

    public BlockPos m_122025_(int n) {
        return m_5484_(Direction.WEST, n);
    }

    public BlockPos m_122029_() {
        return m_121945_(Direction.EAST);
    }

    public BlockPos m_122030_(int n) {
        return m_5484_(Direction.EAST, n);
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

    /** Every position in the box between the two corners (inclusive). */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        java.util.List<BlockPos> out = new java.util.ArrayList<>();
        for (int yy = Math.min(a.y, b.y); yy <= Math.max(a.y, b.y); yy++)
            for (int zz = Math.min(a.z, b.z); zz <= Math.max(a.z, b.z); zz++)
                for (int xx = Math.min(a.x, b.x); xx <= Math.max(a.x, b.x); xx++)
                    out.add(new BlockPos(xx, yy, zz));
        return out;
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public MutableBlockPos m_122190_(Vec3i v) {
            return m_122178_(v.m_123341_(), v.m_123342_(), v.m_123343_());
        }

        public MutableBlockPos m_122184_(int dx, int dy, int dz) {
            return m_122178_(x + dx, y + dy, z + dz);
        }

        public MutableBlockPos m_122173_(Direction d) {
            return m_122184_(d.m_122429_(), d.m_122430_(), d.m_122431_());
        }

        public MutableBlockPos m_122175_(Direction d, int n) {
            return m_122184_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n);
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(x, y, z);
        }
    }
}
