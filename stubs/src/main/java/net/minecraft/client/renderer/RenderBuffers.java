// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderBuffers: the client's shared buffer sources.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    /** The main buffer source. */
    public MultiBufferSource.BufferSource m_110104_() {
        return bufferSource;
    }
}
