// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockBehaviour: a block's overridable hooks (with the game's defaults) and its Properties builder.
package net.minecraft.world.level.block.state;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** The settings this block was made with. */
    public Properties properties() {
        return properties;
    }

    /** use */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** getShape */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.m_83144_();
    }

    /** getCollisionShape: the shape, or nothing for a block without collision. */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return properties.hasCollision ? state.m_60651_(level, pos, ctx) : Shapes.m_83040_();
    }

    /** getInteractionShape */
    public VoxelShape m_7947_(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.m_83040_();
    }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** getFluidState */
    public FluidState m_5888_(BlockState state) {
        return Fluids.f_76191_.m_76145_();
    }

    /** isPathfindable */
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) {
        // LAND and AIR count only an empty collision shape as pathfindable here, while the game's
        // default accepts anything short of a full-block collision shape; WATER here compares the
        // state's own fluid type with one fluid, while the game tests the level's fluid at pos
        // against the water tag.
        return switch (type) {
            case LAND, AIR -> state.m_60812_(level, pos).m_83281_();
            case WATER -> state.m_60819_().m_76152_() == Fluids.f_76193_;
        };
    }

    /** canBeReplaced(state, context): replaceable blocks, unless the held item is this block. */
    public boolean m_6864_(BlockState state, BlockPlaceContext ctx) {
        ItemStack held = ctx.m_43722_();
        return properties.replaceable && (held.m_41619_() || !held.m_150930_(state.m_60734_().m_5456_()));
    }

    /** canSurvive */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** updateShape */
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return state;
    }

    /** neighborChanged */
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {
    }

    /** onPlace */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
    }

    /** onRemove: drops the block entity when the block itself changes. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_()))
            level.m_46747_(pos);
    }

    /** rotate */
    public BlockState m_6843_(BlockState state, Rotation rot) {
        return state;
    }

    /** mirror */
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    /** getDrops: rolls the block's loot table (data/&lt;ns&gt;/loot_tables/blocks/&lt;path&gt;.json). */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        if (properties.noLootTable) return List.of();
        return LootParams.dropsOf(state, params);
    }

    /** The redstone signal this block sends out of its face toward dir (none by default). */
    public int signal(BlockState state, BlockGetter level, BlockPos pos, Direction dir) {
        return 0;
    }

    /** randomTick: blocks made with randomTicks() get these now and then on the server. */
    public void m_213898_(BlockState state, net.minecraft.server.level.ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {
    }

    /** getSoundType */
    public SoundType m_49962_(BlockState state) {
        return properties.sound;
    }

    /** The predicate the Properties take for suffocation and view blocking. */
    @FunctionalInterface
    public interface StatePredicate {
        boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos);
    }

    /** The predicate the Properties take for spawning. */
    @FunctionalInterface
    public interface StateArgumentPredicate<A> {
        boolean m_61030_(BlockState state, BlockGetter level, BlockPos pos, A arg);
    }

    public static class Properties {
        public MapColor mapColor = MapColor.NONE;
        public float destroyTime, explosionResistance;
        public boolean hasCollision = true, canOcclude = true, requiresCorrectTool, randomTicks, replaceable,
                liquid, noLootTable, ignitedByLava, air;
        public SoundType sound = SoundType.STONE;
        public PushReaction pushReaction = PushReaction.NORMAL;
        /**
         * These predicates answer true for every state in this stub; the game's defaults look at
         * the state and need a motion-blocking, full-block collision shape.
         */
        public StatePredicate isSuffocating = (s, l, p) -> true, isViewBlocking = (s, l, p) -> true;
        /**
         * Spawning is allowed on every state here, while the game's default wants a sturdy top
         * face and a light emission under 14.
         */
        public StateArgumentPredicate<EntityType<?>> isValidSpawn = (s, l, p, t) -> true;

        protected Properties() {
        }

        /** of */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** mapColor */
        public Properties m_284180_(MapColor c) {
            mapColor = c;
            return this;
        }

        /** strength(destroy time, explosion resistance) */
        public Properties m_60913_(float destroy, float resistance) {
            destroyTime = destroy;
            explosionResistance = Math.max(0f, resistance);
            return this;
        }

        /** strength */
        public Properties m_60978_(float s) {
            return m_60913_(s, s);
        }

        /** instabreak */
        public Properties m_60966_() {
            return m_60978_(0f);
        }

        /** noOcclusion */
        public Properties m_60955_() {
            canOcclude = false;
            return this;
        }

        /** noCollission */
        public Properties m_60910_() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        /** requiresCorrectToolForDrops */
        public Properties m_60999_() {
            requiresCorrectTool = true;
            return this;
        }

        /** sound */
        public Properties m_60918_(SoundType s) {
            sound = s;
            return this;
        }

        /** randomTicks */
        public Properties m_60977_() {
            randomTicks = true;
            return this;
        }

        /** replaceable */
        public Properties m_280170_() {
            replaceable = true;
            return this;
        }

        /** liquid */
        public Properties m_278788_() {
            liquid = true;
            return this;
        }

        /** noLootTable */
        public Properties m_222994_() {
            noLootTable = true;
            return this;
        }

        /** ignitedByLava */
        public Properties m_278183_() {
            ignitedByLava = true;
            return this;
        }

        /** pushReaction */
        public Properties m_278166_(PushReaction r) {
            pushReaction = r;
            return this;
        }

        /** isSuffocating */
        public Properties m_60971_(StatePredicate p) {
            isSuffocating = p;
            return this;
        }

        /** isViewBlocking */
        public Properties m_60960_(StatePredicate p) {
            isViewBlocking = p;
            return this;
        }

        /** isValidSpawn */
        public Properties m_60922_(StateArgumentPredicate<EntityType<?>> p) {
            isValidSpawn = p;
            return this;
        }

        /** The block is air (the game's Blocks.AIR). */
        public Properties air() {
            air = true;
            // In this stub air() also sets these three flags; the game's air() only marks the
            // block as air, and Blocks.AIR asks for replaceable, noCollission and noLootTable
            // separately.
            replaceable = true;
            hasCollision = false;
            noLootTable = true;
            return this;
        }
    }
}
