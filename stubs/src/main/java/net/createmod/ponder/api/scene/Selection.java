// Stand-in for Ponder's net.createmod.ponder.api.scene.Selection: a set of block positions in a scene.
package net.createmod.ponder.api.scene;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class Selection {
    private final Set<BlockPos> positions = new LinkedHashSet<>();

    public static Selection of(Iterable<BlockPos> positions) {
        Selection s = new Selection();
        for (BlockPos p : positions) s.positions.add(p);
        return s;
    }

    /** Every position from one corner to the other, both included. */
    public static Selection box(int x1, int y1, int z1, int x2, int y2, int z2) {
        Selection s = new Selection();
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++)
                    s.positions.add(new BlockPos(x, y, z));
        return s;
    }

    public Selection copy() {
        return of(positions);
    }

    /** Adds the other selection's positions to this one and returns this. */
    public Selection add(Selection other) {
        // Changes this selection in place; Ponder's box selections stay unchanged and return a new
        // compound.
        positions.addAll(other.positions);
        return this;
    }

    /** Removes the other selection's positions from this one and returns this. */
    public Selection substract(Selection other) {
        positions.removeAll(other.positions);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (BlockPos p : positions) {
            if (sb.length() > 1) sb.append(' ');
            sb.append(p.m_123341_()).append(',').append(p.m_123342_()).append(',').append(p.m_123343_());
        }
        return sb.append(']').toString();
    }
}
