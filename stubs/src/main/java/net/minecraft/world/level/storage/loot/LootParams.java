// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootParams: the context for rolling a loot table, and the rolling of block loot tables (data/<ns>/loot_tables/blocks/<path>.json).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.DataFiles;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class LootParams {
    private LootParams() {
    }

    /** What is known about the breaking: the level, where, the block entity, who and with what. */
    public static class Builder {
        private final Level level;
        private BlockPos origin;
        private BlockEntity blockEntity;
        private Entity entity;
        private ItemStack tool;

        public Builder(Level level) {
            this.level = level;
        }

        public Builder origin(BlockPos pos) {
            origin = pos;
            return this;
        }

        public Builder blockEntity(BlockEntity be) {
            blockEntity = be;
            return this;
        }

        public Builder entity(Entity e) {
            entity = e;
            return this;
        }

        public Builder tool(ItemStack stack) {
            tool = stack;
            return this;
        }

        public Level level() {
            return level;
        }

        public BlockEntity blockEntity() {
            return blockEntity;
        }
    }

    /** Rolls the block's loot table; no table gives no drops. */
    public static List<ItemStack> dropsOf(BlockState state, Builder params) {
        // The table path is built from the block's registry id. Minecraft asks the block for its
        // table, which can be another block's (dropsLike) or none at all.
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        if (id == null) return List.of();
        JsonElement table = DataFiles.read("data/" + id.m_135827_() + "/loot_tables/blocks/" + id.m_135815_() + ".json");
        if (table == null) return List.of();
        RandomSource random = params.level() == null ? RandomSource.m_216327_() : params.level().m_213780_();
        return new Roll(state, params, random).table(table.getAsJsonObject());
    }

    /** One rolling of a table. */
    private record Roll(BlockState state, Builder params, RandomSource random) {
        List<ItemStack> table(JsonObject t) {
            List<ItemStack> out = new ArrayList<>();
            if (t.has("pools"))
                for (JsonElement p : t.getAsJsonArray("pools")) pool(p.getAsJsonObject(), out);
            if (t.has("functions"))
                for (ItemStack s : out) apply(t.getAsJsonArray("functions"), s);
            out.removeIf(ItemStack::m_41619_);
            return out;
        }

        void pool(JsonObject pool, List<ItemStack> out) {
            if (!conditions(pool)) return;
            int rolls = intNumber(pool.get("rolls"));
            for (int i = 0; i < rolls; i++) {
                List<JsonObject> candidates = new ArrayList<>();
                for (JsonElement e : pool.getAsJsonArray("entries")) expand(e.getAsJsonObject(), candidates);
                JsonObject chosen = pick(candidates);
                if (chosen == null) continue;
                List<ItemStack> made = make(chosen);
                for (ItemStack s : made) {
                    if (chosen.has("functions")) apply(chosen.getAsJsonArray("functions"), s);
                    if (pool.has("functions")) apply(pool.getAsJsonArray("functions"), s);
                    out.add(s);
                }
            }
        }

        /** Entries that can be chosen: composites unfold into the children that apply. */
        void expand(JsonObject e, List<JsonObject> out) {
            if (!conditions(e)) return;
            String type = type(e, "type");
            switch (type) {
                case "alternatives" -> {
                    for (JsonElement c : e.getAsJsonArray("children"))
                        if (conditions(c.getAsJsonObject())) {
                            expand(c.getAsJsonObject(), out);
                            return;
                        }
                }
                case "group", "sequence" -> {
                    for (JsonElement c : e.getAsJsonArray("children")) expand(c.getAsJsonObject(), out);
                }
                default -> out.add(e);
            }
        }

        JsonObject pick(List<JsonObject> candidates) {
            int total = 0;
            for (JsonObject c : candidates) total += weight(c);
            if (total <= 0) return null;
            int r = random.m_188503_(total);
            for (JsonObject c : candidates) {
                r -= weight(c);
                if (r < 0) return c;
            }
            return null;
        }

        static int weight(JsonObject c) {
            return c.has("weight") ? c.get("weight").getAsInt() : 1;
        }

        List<ItemStack> make(JsonObject e) {
            String type = type(e, "type");
            switch (type) {
                case "item" -> {
                    Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(e.get("name").getAsString()));
                    return item == null ? List.of() : new ArrayList<>(List.of(new ItemStack(item)));
                }
                case "loot_table" -> {
                    ResourceLocation t = new ResourceLocation(e.get("name").getAsString());
                    JsonElement sub = DataFiles.read("data/" + t.m_135827_() + "/loot_tables/" + t.m_135815_() + ".json");
                    return sub == null ? List.of() : table(sub.getAsJsonObject());
                }
                // tag and dynamic entries give nothing here. In Minecraft, a tag entry drops items
                // from the tag and a dynamic entry adds block-entity contents, such as a shulker
                // box's.
                default -> {
                    return List.of();
                }
            }
        }

        void apply(JsonArray functions, ItemStack stack) {
            for (JsonElement f : functions) {
                JsonObject fn = f.getAsJsonObject();
                if (!conditions(fn)) continue;
                // Only set_count and copy_nbt act here. Minecraft also applies functions such as
                // copy_name, set_nbt and limit_count when a block is simply broken.
                if (type(fn, "function").equals("set_count")) {
                    int n = intNumber(fn.get("count"));
                    boolean add = fn.has("add") && fn.get("add").getAsBoolean();
                    stack.m_41764_(Math.max(0, add ? stack.m_41613_() + n : n));
                } else if (type(fn, "function").equals("copy_nbt") && type(fn, "source").equals("block_entity")
                        && params.blockEntity() != null) {
                    // the block entity's saved data, keys named by plain (one-level) paths
                    CompoundTag from = params.blockEntity().m_187482_();
                    for (JsonElement o : fn.getAsJsonArray("ops")) {
                        JsonObject op = o.getAsJsonObject();
                        Tag value = from.m_128423_(op.get("source").getAsString());
                        String target = op.get("target").getAsString();
                        if (value == null) continue;
                        // An append op is treated as a replace here. Minecraft adds the source
                        // list's elements to the target list.
                        if (op.get("op").getAsString().equals("merge") && value instanceof CompoundTag c
                                && stack.m_41784_().m_128423_(target) instanceof CompoundTag into) into.m_128391_(c);
                        else stack.m_41784_().m_128365_(target, value.m_6426_());
                    }
                }
                // explosion_decay and the rest change nothing when a block is simply broken
            }
        }

        boolean conditions(JsonObject o) {
            if (!o.has("conditions")) return true;
            for (JsonElement c : o.getAsJsonArray("conditions"))
                if (!condition(c.getAsJsonObject())) return false;
            return true;
        }

        boolean condition(JsonObject c) {
            String type = type(c, "condition");
            return switch (type) {
                case "survives_explosion" -> true;
                case "random_chance" -> random.m_188501_() < c.get("chance").getAsFloat();
                case "inverted" -> !condition(c.getAsJsonObject("term"));
                case "any_of", "alternative" -> {
                    for (JsonElement t : c.getAsJsonArray("terms"))
                        if (condition(t.getAsJsonObject())) yield true;
                    yield false;
                }
                case "all_of" -> {
                    for (JsonElement t : c.getAsJsonArray("terms"))
                        if (!condition(t.getAsJsonObject())) yield false;
                    yield true;
                }
                case "block_state_property" -> blockState(c);
                // match_tool always fails here, so drops gated on shears or silk touch never
                // appear. Minecraft tests the tool given to the builder against the predicate.
                case "match_tool" -> false;
                // Other conditions, such as table_bonus or entity_properties, fail here. Minecraft
                // evaluates them, and table_bonus with an unenchanted tool rolls against its first
                // chance.
                default -> false;
            };
        }

        boolean blockState(JsonObject c) {
            ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
            if (c.has("block") && !new ResourceLocation(c.get("block").getAsString()).equals(id)) return false;
            if (!c.has("properties")) return true;
            for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("properties").entrySet()) {
                Property<?> p = state.m_60734_().m_49965_().m_61081_(e.getKey());
                if (p == null) return false;
                String have = name(p, state);
                if (e.getValue().isJsonPrimitive()) {
                    if (!have.equals(e.getValue().getAsString())) return false;
                } else {
                    JsonObject range = e.getValue().getAsJsonObject();
                    int v = Integer.parseInt(have);
                    if (range.has("min") && v < range.get("min").getAsInt()) return false;
                    if (range.has("max") && v > range.get("max").getAsInt()) return false;
                }
            }
            return true;
        }

        static <T extends Comparable<T>> String name(Property<T> p, BlockState s) {
            return p.m_6940_(s.m_61143_(p));
        }

        /** A whole number; a uniform range includes both ends. */
        int intNumber(JsonElement n) {
            if (n != null && n.isJsonObject() && !n.getAsJsonObject().has("value")
                    && (!n.getAsJsonObject().has("type") || type(n.getAsJsonObject(), "type").equals("uniform"))) {
                int min = intNumber(n.getAsJsonObject().get("min")), max = intNumber(n.getAsJsonObject().get("max"));
                return max <= min ? min : min + random.m_188503_(max - min + 1);
            }
            return (int) Math.floor(number(n));
        }

        double number(JsonElement n) {
            if (n == null) return 1;
            if (n.isJsonPrimitive()) return n.getAsDouble();
            JsonObject o = n.getAsJsonObject();
            String type = o.has("type") ? type(o, "type") : (o.has("value") ? "constant" : "uniform");
            return switch (type) {
                case "constant" -> o.get("value").getAsDouble();
                case "uniform" -> {
                    double min = number(o.get("min")), max = number(o.get("max"));
                    yield min + random.m_188500_() * (max - min);
                }
                case "binomial" -> {
                    int count = 0, trials = (int) number(o.get("n"));
                    double p = number(o.get("p"));
                    for (int i = 0; i < trials; i++) if (random.m_188500_() < p) count++;
                    yield count;
                }
                default -> 1;
            };
        }

        static String type(JsonObject o, String key) {
            String t = o.get(key).getAsString();
            return t.startsWith("minecraft:") ? t.substring(10) : t;
        }
    }
}
