// Stand-in for Forge 1.20.1's net.minecraftforge.client.model.IQuadTransformer: changes the vertex data of baked quads; knows the block vertex layout.
package net.minecraftforge.client.model;

import net.minecraft.client.renderer.block.model.BakedQuad;

@FunctionalInterface
public interface IQuadTransformer {
    /** Ints per vertex, and the offsets of the position, colour, uv, light and normal in it. */
    int STRIDE = 8;
    int POSITION = 0;
    int NORMAL = 7;

    /** Changes the quad's own vertex data. */
    void processInPlace(BakedQuad quad);

    /** A changed copy of the quad; the original is left as it was. */
    default BakedQuad process(BakedQuad quad) {
        BakedQuad copy = copy(quad);
        processInPlace(copy);
        return copy;
    }

    private static BakedQuad copy(BakedQuad quad) {
        return new BakedQuad(quad.m_111303_().clone(), quad.m_111305_(), quad.m_111306_(), quad.m_173410_(),
                quad.m_111307_(), quad.hasAmbientOcclusion());
    }
}
