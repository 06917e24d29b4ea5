// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.feature.ConfiguredFeature: a data-driven world-gen feature; the "minecraft:tree" kind (straight trunk, blob foliage) is placed for real.
package net.minecraft.world.level.levelgen.feature;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public class ConfiguredFeature<FC, F> {
    private final ResourceLocation type;
    private final JsonObject config;

    public ConfiguredFeature(ResourceLocation type, JsonObject config) {
        this.type = type;
        this.config = config;
    }

    /** Reads data/&lt;ns&gt;/worldgen/configured_feature/&lt;path&gt;.json. */
    public static ConfiguredFeature<?, ?> parse(JsonObject json) {
        return new ConfiguredFeature<>(new ResourceLocation(GsonHelper.m_13906_(json, "type")), GsonHelper.m_13930_(json, "config"));
    }

    /** place: puts the feature into the level at pos; false when it does not fit. */
    public boolean place(ServerLevel level, RandomSource random, BlockPos pos) {
        // Any type other than minecraft:tree throws in this stub, while the game's
        // ConfiguredFeature places whatever feature it holds, given a WorldGenLevel and a chunk
        // generator.
        if (!type.toString().equals("minecraft:tree"))
            throw new UnsupportedOperationException("Feature type " + type + " is not placed by this stand-in");
        return placeTree(level, random, pos);
    }

    private boolean placeTree(ServerLevel level, RandomSource random, BlockPos pos) {
        JsonObject trunk = GsonHelper.m_13930_(config, "trunk_placer");
        int height = GsonHelper.m_13927_(trunk, "base_height")
                + random.m_188503_(GsonHelper.m_13927_(trunk, "height_rand_a") + 1)
                + random.m_188503_(GsonHelper.m_13927_(trunk, "height_rand_b") + 1);
        JsonObject foliage = GsonHelper.m_13930_(config, "foliage_placer");
        // radius and offset must be plain numbers here; the game reads them as int providers,
        // which may also be JSON objects, and such input fails in this stub.
        int radius = GsonHelper.m_13927_(foliage, "radius"), offset = GsonHelper.m_13927_(foliage, "offset");
        int foliageHeight = GsonHelper.m_13927_(foliage, "height");
        for (int y = 0; y < height; y++)
            if (!free(level, pos.m_6630_(y))) return false;

        BlockState log = state(GsonHelper.m_13930_(config, "trunk_provider"));
        BlockState leaves = state(GsonHelper.m_13930_(config, "foliage_provider"));
        BlockPos below = pos.m_7495_();
        boolean forceDirt = GsonHelper.m_13855_(config, "force_dirt", false);
        if (config.has("dirt_provider") && (forceDirt || !level.m_8055_(below).m_60713_(Blocks.DIRT)))
            level.m_7731_(below, state(GsonHelper.m_13930_(config, "dirt_provider")), 19);
        List<BlockPos> logs = new ArrayList<>();
        for (int y = 0; y < height; y++) {
            level.m_7731_(pos.m_6630_(y), log, 19);
            logs.add(pos.m_6630_(y));
        }
        // Blob foliage: layers from the top (offset) down, radius growing by one every two layers;
        // the corners of each layer are left out at random (always on the top layer).
        BlockPos top = pos.m_6630_(height);
        List<BlockPos> placed = new ArrayList<>();
        for (int dy = offset; dy >= offset - foliageHeight; dy--) {
            int r = Math.max(radius - 1 - dy / 2, 0);
            for (int dx = -r; dx <= r; dx++)
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.abs(dx) == r && Math.abs(dz) == r && r > 0 && (random.m_188503_(2) == 0 || dy == offset))
                        continue;
                    BlockPos p = top.m_7918_(dx, dy, dz);
                    if (free(level, p)) {
                        level.m_7731_(p, leaves, 19);
                        placed.add(p);
                    }
                }
        }
        setLeafDistances(level, logs, placed);
        return true;
    }

    /** Each leaf gets its step distance to the nearest log (capped at 7), as the game's leaves keep. */
    private static void setLeafDistances(ServerLevel level, List<BlockPos> logs, List<BlockPos> leaves) {
        Map<BlockPos, Integer> dist = new HashMap<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        for (BlockPos l : logs) {
            dist.put(l, 0);
            queue.add(l);
        }
        java.util.Set<BlockPos> leafSet = new java.util.HashSet<>(leaves);
        while (!queue.isEmpty()) {
            BlockPos p = queue.poll();
            int d = dist.get(p);
            if (d >= 7) continue;
            for (Direction dir : Direction.values()) {
                BlockPos n = p.m_121945_(dir);
                if (leafSet.contains(n) && !dist.containsKey(n)) {
                    dist.put(n, d + 1);
                    queue.add(n);
                }
            }
        }
        for (BlockPos p : leaves) {
            BlockState s = level.m_8055_(p);
            if (s.m_61138_(LeavesBlock.DISTANCE))
                level.m_7731_(p, s.m_61124_(LeavesBlock.DISTANCE, Math.min(7, dist.getOrDefault(p, 7))), 19);
        }
    }

    private static boolean free(ServerLevel level, BlockPos p) {
        BlockState s = level.m_8055_(p);
        return s.m_60795_() || s.m_247087_() || s.m_60734_() instanceof LeavesBlock;
    }

    /** A simple_state_provider's state: {"state": {"Name": ..., "Properties": {...}}}. */
    private static BlockState state(JsonObject provider) {
        // Only the state key is read and the provider's type is ignored; the game also supports
        // other state provider kinds, whose JSON lacks this key and fails here.
        JsonObject s = GsonHelper.m_13930_(provider, "state");
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", GsonHelper.m_13906_(s, "Name"));
        CompoundTag props = new CompoundTag();
        if (s.has("Properties"))
            for (var e : s.getAsJsonObject("Properties").entrySet()) props.m_128359_(e.getKey(), e.getValue().getAsString());
        tag.m_128365_("Properties", props);
        Blocks.f_50016_.m_49966_();
        return NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), tag);
    }

    @Override
    public String toString() {
        return "ConfiguredFeature[" + type + "]";
    }
}
