// Stand-in for catnip's net.createmod.catnip.render.CachedBuffers: hands out one cached buffer per partial model, state and facing.
package net.createmod.catnip.render;

import java.util.Arrays;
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
        return CACHE.computeIfAbsent(Arrays.asList(partial, referenceState, null),
                k -> new SuperByteBuffer(partial, referenceState, null));
    }

    /** The partial, drawn facing south in its model, turned to face {@code facing}. */
    public static synchronized SuperByteBuffer partialFacing(PartialModel partial, BlockState referenceState, Direction facing) {
        return CACHE.computeIfAbsent(Arrays.asList(partial, referenceState, facing),
                k -> new SuperByteBuffer(partial, referenceState, facing));
    }
}
