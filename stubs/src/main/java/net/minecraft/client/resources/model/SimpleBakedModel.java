// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.model.SimpleBakedModel: a model holding fixed quads per side; also makes the unit-cube model the stood-in bakery gives every block state.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class SimpleBakedModel implements BakedModel {
    private final List<BakedQuad> unculled;
    private final Map<Direction, List<BakedQuad>> culled;

    /**
     * This stub keeps only the quads, while the game's constructor also takes ambient-occlusion,
     * block-light and gui-3d flags, a particle sprite, item transforms and overrides.
     */
    public SimpleBakedModel(List<BakedQuad> unculled, Map<Direction, List<BakedQuad>> culled) {
        this.unculled = unculled;
        this.culled = culled;
    }

    @Override
    public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource rand) {
        return side == null ? unculled : culled.getOrDefault(side, List.of());
    }

    /** A box from (x0,y0,z0) to (x1,y1,z1) in block units, one quad per face culled on that face. */
    public static SimpleBakedModel box(TextureAtlasSprite sprite, float x0, float y0, float z0, float x1, float y1,
            float z1) {
        Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
        for (Direction d : Direction.values()) {
            culled.put(d, List.of(face(sprite, d, x0, y0, z0, x1, y1, z1)));
        }
        return new SimpleBakedModel(new ArrayList<>(), culled);
    }

    /** The unit cube. */
    public static SimpleBakedModel cube(TextureAtlasSprite sprite) {
        return box(sprite, 0, 0, 0, 1, 1, 1);
    }

    /** One face of a box, corners counter-clockwise seen from outside. */
    public static BakedQuad face(TextureAtlasSprite sprite, Direction d, float x0, float y0, float z0, float x1,
            float y1, float z1) {
        float[][] c = switch (d) {
            case DOWN -> new float[][] { { x0, y0, z1 }, { x0, y0, z0 }, { x1, y0, z0 }, { x1, y0, z1 } };
            case UP -> new float[][] { { x0, y1, z0 }, { x0, y1, z1 }, { x1, y1, z1 }, { x1, y1, z0 } };
            case NORTH -> new float[][] { { x1, y1, z0 }, { x1, y0, z0 }, { x0, y0, z0 }, { x0, y1, z0 } };
            case SOUTH -> new float[][] { { x0, y1, z1 }, { x0, y0, z1 }, { x1, y0, z1 }, { x1, y1, z1 } };
            case WEST -> new float[][] { { x0, y1, z0 }, { x0, y0, z0 }, { x0, y0, z1 }, { x0, y1, z1 } };
            case EAST -> new float[][] { { x1, y1, z1 }, { x1, y0, z1 }, { x1, y0, z0 }, { x1, y1, z0 } };
        };
        float[][] uv = { { 0, 0 }, { 0, 16 }, { 16, 16 }, { 16, 0 } };
        int nx = d.m_122429_(), ny = d.m_122430_(), nz = d.m_122431_();
        int normal = (nx * 127 & 255) | (ny * 127 & 255) << 8 | (nz * 127 & 255) << 16;
        int[] data = new int[32];
        for (int i = 0; i < 4; i++) {
            int o = i * 8;
            data[o] = Float.floatToRawIntBits(c[i][0]);
            data[o + 1] = Float.floatToRawIntBits(c[i][1]);
            data[o + 2] = Float.floatToRawIntBits(c[i][2]);
            data[o + 3] = -1;
            data[o + 4] = Float.floatToRawIntBits(sprite.getU(uv[i][0]));
            data[o + 5] = Float.floatToRawIntBits(sprite.getV(uv[i][1]));
            data[o + 6] = 0;
            data[o + 7] = normal;
        }
        // Every quad made here has no tint (-1), has shading and ambient occlusion on, and has
        // light 0 in each vertex, whereas the game takes tint and shade from the model file.
        return new BakedQuad(data, -1, d, sprite, true, true);
    }
}
