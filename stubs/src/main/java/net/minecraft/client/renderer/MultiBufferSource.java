// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.MultiBufferSource: hands out a vertex consumer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    /** The consumer collecting vertices of the given render type. */
    VertexConsumer m_6299_(RenderType type);

    /** A buffer source that keeps the vertices of each render type until the batch is ended. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> open = new LinkedHashMap<>();
        private final Map<RenderType, Integer> drawn = new HashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // One builder per type; the game's shared builder ends the last batch on a type
            // switch.
            return open.computeIfAbsent(type, t -> new BufferBuilder());
        }

        /** Ends every open batch: its vertices count as drawn and the buffers are emptied. */
        public void m_109911_() {
            for (Map.Entry<RenderType, BufferBuilder> e : open.entrySet()) {
                drawn.merge(e.getKey(), e.getValue().vertices().size(), Integer::sum);
                e.getValue().clear();
            }
        }

        /** Vertices waiting in the open batch of a type. */
        public int pending(RenderType type) {
            BufferBuilder b = open.get(type);
            return b == null ? 0 : b.vertices().size();
        }

        public int drawnTotal() {
            return drawn.values().stream().mapToInt(Integer::intValue).sum();
        }
    }
}
