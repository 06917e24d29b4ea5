// Stand-in for catnip's net.createmod.catnip.render.CachedBuffers: hands out one cached buffer per model and state.
package net.createmod.catnip.render;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public final class CachedBuffers {
    private static final Map<List<Object>, SuperByteBuffer> CACHE = new HashMap<>();

    private CachedBuffers() {}

    public static synchronized SuperByteBuffer partial(PartialModel partial, BlockState referenceState) {
        return CACHE.computeIfAbsent(java.util.Arrays.asList(partial, referenceState, null), k -> new SuperByteBuffer(partial));
    }

    /** The partial turned to face {@code facing}. */
    public static synchronized SuperByteBuffer partialFacing(PartialModel partial, BlockState referenceState, Direction facing) {
        SuperByteBuffer buffer = CACHE.computeIfAbsent(java.util.Arrays.asList(partial, referenceState, facing),
                k -> new SuperByteBuffer(partial));
        return buffer.rotateToFace(facing);
    }
}
