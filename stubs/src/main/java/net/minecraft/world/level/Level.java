// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Level: stores block states, block entities and entities by position; sets blocks with the game's hooks and updates; ticks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
    /** Run at the start and end of every level tick (the loader posts its tick events from here). */
    public static final List<Consumer<Level>> TICK_START = new ArrayList<>(), TICK_END = new ArrayList<>();

    /** A sound played in the level. */
    public record Sound(Player except, Vec3 pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** Particles shown in the level. */
    public record Particles(ParticleOptions type, Vec3 pos, int count, Vec3 spread, double speed) {
    }

    /** A tick asked for at a position. */
    public record ScheduledTick(BlockPos pos, Object type, long dueTime) {
    }

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final RegistryAccess registryAccess;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private long gameTime;
    private int changes, clientUpdates;

    /** Everything played, shown or scheduled so far, for anyone who wants to look. */
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particles> particles = new ArrayList<>();
    public final List<ScheduledTick> scheduledTicks = new ArrayList<>();

    protected Level(boolean clientSide, RegistryAccess registryAccess) {
        this.f_46443_ = clientSide;
        this.registryAccess = registryAccess;
    }

    @Override
    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    /** getRecipeManager */
    public abstract RecipeManager m_7465_();

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** getRandom */
    public RandomSource m_213780_() {
        return f_46441_;
    }

    /** isInWorldBounds */
    public boolean m_46739_(BlockPos pos) {
        // Fixed overworld heights; the game takes them from the dimension type.
        return pos.m_123342_() >= -64 && pos.m_123342_() < 320
                && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
    }

    // ---- blocks ----

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    /**
     * Sets the state: the old state's remove hook and the new state's place hook run (server
     * side), the block entity is made, kept (its cached state updated) or dropped, then clients are
     * sent the change (flag 2), the neighbours are told (flag 1; server side) and their shapes
     * updated (unless flag 16).
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (!m_46739_(pos)) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        boolean moving = (flags & 64) != 0;
        Block oldBlock = old.m_60734_(), newBlock = state.m_60734_();
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);

        if (!f_46443_) old.m_60753_(this, pos, state, moving);
        else if (oldBlock != newBlock && old.m_155947_()) m_46747_(pos);

        if (!m_8055_(pos).m_60713_(newBlock)) return false;
        if (!f_46443_ && (flags & 1024) == 0) state.m_60696_(this, pos, old, moving);

        if (state.m_155947_()) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null && be.m_58901_()) {
                m_46747_(pos);
                be = null;
            }
            if (be == null) {
                be = ((EntityBlock) newBlock).m_142194_(pos, state);
                if (be != null) m_151523_(be);
            } else {
                be.m_155250_(state);
            }
        }
        changes++;

        BlockState now = m_8055_(pos);
        if (now == state) {
            if ((flags & 2) != 0 && !f_46443_) m_7260_(pos, old, state, flags);
            if ((flags & 1) != 0 && !f_46443_) updateNeighborsAt(pos, old.m_60734_());
            if ((flags & 16) == 0 && recursionLeft > 0) updateNeighbourShapes(pos, state, flags & ~34, recursionLeft - 1);
        }
        return true;
    }

    /** sendBlockUpdated (flag 2 of a set, Create's sendData): counted; a server level sends the position to its clients. */
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
        clientUpdates++;
    }

    /** Tells the six neighbours that the block at pos changed. */
    public void updateNeighborsAt(BlockPos pos, Block from) {
        // Direction.values order, called at once; the game queues updates west, east, down, up,
        // north, south.
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            m_8055_(n).m_60690_(this, n, from, pos, false);
        }
    }

    /** Asks each neighbour for its shape next to the new state, and sets or destroys what changes. */
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        // Direction.values order; the game reshapes west, east, north, south, down, up.
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            BlockState ns = m_8055_(n);
            BlockState updated = ns.m_60728_(d.m_122424_(), m_8055_(pos), this, n, pos);
            if (updated != ns) {
                if (updated.m_60795_()) {
                    if (!f_46443_) destroyBlock(n, (flags & 32) == 0, null, recursionLeft);
                } else {
                    setBlock(n, updated, flags & ~32, recursionLeft);
                }
            }
        }
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean moving) {
        // Always air; the game leaves the fluid there, so waterlogged blocks leave water.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (moving ? 64 : 0));
    }

    @Override
    public boolean m_46961_(BlockPos pos, boolean drop) {
        return destroyBlock(pos, drop, null, 512);
    }

    private boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop) Block.dropResources(state, this, pos, state.m_155947_() ? m_7702_(pos) : null, breaker, ItemStack.f_41583_);
        // Always air, no break effect; the game leaves the fluid and shows particles and sound.
        return setBlock(pos, Blocks.f_50016_.m_49966_(), 3, recursionLeft);
    }

    /**
     * A player breaks the block, as the game's ServerPlayerGameMode.destroyBlock does: the block's
     * onDestroyedByPlayer (which warns it with playerWillDestroy and puts air or the fluid there),
     * then, for a survival player who may harvest it (a block needing the right tool only with an
     * item that is right for it), playerDestroy with the held item (its loot).
     */
    public boolean destroyBlockAsPlayer(Player player, BlockPos pos) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        BlockEntity be = m_7702_(pos);
        ItemStack tool = player.m_21205_();
        boolean creative = player.m_7500_();
        boolean canHarvest = !creative && (!state.m_60734_().properties().requiresCorrectTool || tool.m_41720_().m_8096_(state));
        boolean removed = state.m_60734_().onDestroyedByPlayer(state, this, pos, player, canHarvest, m_6425_(pos));
        if (removed && canHarvest) state.m_60734_().playerDestroy(this, player, pos, state, be, tool.m_41777_());
        return removed;
    }

    /** getBestNeighborSignal: the strongest redstone signal reaching pos from its neighbours. */
    public int m_277086_(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            // Direct signals only; the game also counts strong power passed through a solid
            // neighbour.
            best = Math.max(best, m_8055_(n).m_60734_().signal(m_8055_(n), this, n, d));
        }
        return best;
    }

    /** Called by BlockEntity.setChanged. */
    public void changed(BlockPos pos) {
        changes++;
    }

    /** Every position holding a non-air state. */
    public Map<BlockPos, BlockState> blocks() {
        return java.util.Collections.unmodifiableMap(blocks);
    }

    // ---- block entities ----

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.m_58901_() ? null : be;
    }

    /** setBlockEntity: puts the block entity at its position (it joins this level). */
    public void m_151523_(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        if (!m_8055_(pos).m_155947_()) return;
        be.m_142339_(this);
        be.m_6339_();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.m_7651_();
        be.onLoad();
    }

    /** removeBlockEntity */
    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }

    // ---- entities ----

    /** addFreshEntity */
    public boolean m_7967_(Entity e) {
        if (e.m_213877_()) return false;
        if (e.m_9236_() != this) e.m_284535_(this);
        entities.put(e.m_19879_(), e);
        return true;
    }

    /** getEntity by id, or null */
    public Entity m_6815_(int id) {
        Entity e = entities.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e)))
                out.add(type.cast(e));
        return out;
    }

    /** Every live entity. */
    public List<Entity> entities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) if (!e.m_213877_()) out.add(e);
        return out;
    }

    /** players */
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p && !e.m_213877_()) out.add(p);
        return out;
    }

    // ---- sounds, particles, scheduled ticks (recorded) ----

    @Override
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playSound at a point */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(except, new Vec3(x, y, z), sound, source, volume, pitch));
    }

    /** addParticle */
    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        // Recorded on both sides; the game's addParticle does nothing on a server level.
        particles.add(new Particles(type, new Vec3(x, y, z), 1, new Vec3(dx, dy, dz), 0));
    }

    @Override
    public void m_186469_(BlockPos pos, Fluid fluid, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.m_7949_(), fluid, gameTime + delay));
    }

    // ---- tick ----

    /** One game tick: time advances, entities tick, block entities tick through their block's ticker. */
    public void tick() {
        for (Consumer<Level> c : List.copyOf(TICK_START)) c.accept(this);
        gameTime++;
        // Due ticks are dropped unrun; the game runs the tick then.
        scheduledTicks.removeIf(t -> t.dueTime() <= gameTime);
        for (Entity e : List.copyOf(entities.values()))
            if (!e.m_213877_()) e.m_8119_();
        entities.values().removeIf(Entity::m_213877_);
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (be.m_58901_()) continue;
            tickBlockEntity(be);
        }
        blockEntities.values().removeIf(BlockEntity::m_58901_);
        for (Consumer<Level> c : List.copyOf(TICK_END)) c.accept(this);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntity(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        BlockState state = m_8055_(pos);
        if (!(state.m_60734_() instanceof EntityBlock eb)) return;
        // Fetched every tick from the current state, with no check that the type accepts it; the
        // game skips such states.
        BlockEntityTicker ticker = eb.m_142354_(this, state, be.m_58903_());
        if (ticker != null) ticker.m_155252_(this, pos, state, be);
    }
}
