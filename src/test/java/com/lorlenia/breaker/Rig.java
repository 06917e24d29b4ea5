package com.lorlenia.breaker;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.fml.loading.Launcher;

import org.patryk3211.powergrid.electricity.base.IElectric;
import org.patryk3211.powergrid.electricity.wire.BaseWireEntity;
import org.patryk3211.powergrid.electricity.wire.WireItem;

/** The game and one player acting in it: placing, using, breaking and wiring as a player does. */
final class Rig {
    static Launcher.Game game;
    static ServerLevel level;
    static ServerPlayer player;
    private static Path voltFile;
    private static long stamp = 1_000_000L;
    private static final Map<BlockPos, String> SOURCES = new LinkedHashMap<>();

    private Rig() {}

    /** Starts the game with the debug sources' control file in a fresh game folder. */
    static void start() throws IOException {
        Path dir = Files.createTempDirectory("breaker-game");
        System.setProperty("lorlenia.gameDir", dir.toString());
        voltFile = dir.resolve("ppg_voltage.txt");
        // A file-wide limit this high leaves a source stiff unless its entry names its own "@ amps".
        Files.writeString(voltFile, "limit = 1e9\n");
        game = Launcher.start(Dist.DEDICATED_SERVER);
        level = game.level();
        player = game.player();
    }

    /** Places a debug voltage source at {@code pos} (on a floor block) set to {@code volts}. */
    static BlockPos source(BlockPos pos, String volts) {
        floor(pos.m_7495_());
        place("debug_voltage_source", pos.m_7495_(), Direction.NORTH);
        volts(pos, volts);
        return pos;
    }

    /** Sets one source in the control file, as a player editing it would; the sources pick it up within a second. */
    static void volts(BlockPos pos, String volts) {
        SOURCES.put(pos, volts);
        StringBuilder b = new StringBuilder("limit = 1e9\n");
        SOURCES.forEach((p, v) -> b.append(p.m_123341_()).append(',').append(p.m_123342_()).append(',')
                .append(p.m_123343_()).append(" = ").append(v).append('\n'));
        try {
            Files.writeString(voltFile, b.toString());
            Files.setLastModifiedTime(voltFile, FileTime.fromMillis(stamp += 10_000));
            Thread.sleep(300);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        game.tick(25);
    }

    static Item item(String id) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id.contains(":") ? id : "lorlenia:" + id));
        if (item == null || item == BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("air")))
            throw new IllegalArgumentException("no item " + id);
        return item;
    }

    static void floor(BlockPos pos) {
        level.m_7731_(pos, Blocks.f_50075_.m_49966_(), 3);
    }

    static void hold(ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
    }

    /** The player, facing {@code look} (and sneaking or not), uses the held item on a face of {@code on}. */
    static InteractionResult useOn(BlockPos on, Direction face, Direction look, boolean sneak) {
        player.m_146922_(look.m_122435_());
        player.m_146926_(0);
        player.setShiftKeyDown(sneak);
        Vec3 hit = Vec3.m_82512_(on).m_82520_(face.m_122429_() * 0.5, face.m_122430_() * 0.5, face.m_122431_() * 0.5);
        InteractionResult r = ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, on, false));
        player.setShiftKeyDown(false);
        return r;
    }

    /** Places one item of {@code id} against a face of {@code on}; returns the state it left in the neighbour cell. */
    static BlockState place(String id, BlockPos on, Direction face, Direction look, boolean sneak) {
        hold(new ItemStack(item(id)));
        useOn(on, face, look, sneak);
        return level.m_8055_(on.m_121945_(face));
    }

    static BlockState place(String id, BlockPos on, Direction look) {
        return place(id, on, Direction.UP, look, false);
    }

    /**
     * A floor breaker of {@code id} two blocks above a breaker handle at {@code handle}, linked by a
     * breaker shaft used on the handle; returns the breaker's position.
     */
    static BlockPos breakerOverHandle(String id, BlockPos handle) {
        floor(handle.m_7495_());
        place("breaker_handle", handle.m_7495_(), Direction.NORTH);
        floor(handle.m_7494_());
        place(id, handle.m_7494_(), Direction.NORTH);
        hold(new ItemStack(item("breaker_shaft")));
        useOn(handle, Direction.UP, Direction.NORTH, false);
        return handle.m_6630_(2);
    }

    /** Uses the block with whatever is in hand. */
    static InteractionResult use(BlockPos pos) {
        return useOn(pos, Direction.UP, Direction.NORTH, false);
    }

    static void breakBlock(BlockPos pos) {
        level.destroyBlockAsPlayer(player, pos);
    }

    /** The items dropped within 2 blocks of pos, taken out of the world. */
    static List<Item> pickUp(BlockPos pos) {
        List<ItemEntity> found = level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(2));
        found.forEach(ItemEntity::m_146870_);
        return found.stream().map(e -> e.item().m_41720_()).toList();
    }

    /**
     * Looks at terminal {@code index} (-1: the block's only terminal) of the block at {@code pos}
     * from 1.5 blocks off, from the first side whose view lands on that terminal.
     */
    private static void aim(BlockPos pos, int index) {
        IElectric electric = IElectric.getAt(level, pos);
        BlockState state = level.m_8055_(pos);
        for (int i = 0; index < 0 && i < electric.terminalCount(); i++)
            if (electric.terminal(state, i) != null) index = i;
        Vec3 target = Vec3.m_82528_(pos).m_82549_(electric.terminal(state, index).getOrigin());
        for (Direction from : new Direction[]{Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) {
            Vec3 eye = target.m_82520_(from.m_122429_() * 1.5, from.m_122430_() * 1.5, from.m_122431_() * 1.5);
            Vec3 d = target.m_82546_(eye).m_82541_();
            player.m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
            player.m_146926_((float) Math.toDegrees(-Math.asin(d.f_82480_)));
            player.m_6034_(eye.f_82479_, eye.f_82480_ - player.eyeHeight(), eye.f_82481_);
            if (player.m_19907_(4, 1, false) instanceof BlockHitResult hit && hit.m_82425_().equals(pos)
                    && WireItem.pickTerminal(level, pos, hit.m_82450_()) == index)
                return;
        }
        throw new AssertionError("terminal " + index + " of " + state + " cannot be clicked");
    }

    /** Joins two terminals with a hanging wire of {@code wireId}, as a player clicking each. */
    static BaseWireEntity wire(String wireId, BlockPos a, int ta, BlockPos b, int tb) {
        ItemStack stack = new ItemStack(item(wireId), 64);
        hold(stack);
        List<BaseWireEntity> before = wires();
        aim(a, ta);
        ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(a), Direction.UP, a, false));
        aim(b, tb);
        ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(b), Direction.UP, b, false));
        List<BaseWireEntity> after = wires();
        after.removeAll(before);
        if (after.size() != 1) throw new AssertionError("no wire laid; messages " + text(player.actionBarMessages));
        player.m_6034_(0, 100, 0);
        return after.get(0);
    }

    static List<BaseWireEntity> wires() {
        return new ArrayList<>(level.m_45976_(BaseWireEntity.class, new AABB(-64, -64, -64, 64, 128, 64)));
    }

    static String text(List<Component> lines) {
        StringBuilder b = new StringBuilder();
        for (Component c : lines) b.append(c.getString()).append('\n');
        return b.toString();
    }

    static String lastActionBarKey() {
        List<Component> m = player.actionBarMessages;
        return m.isEmpty() ? null : ((net.minecraft.network.chat.MutableComponent) m.get(m.size() - 1)).key();
    }
}
