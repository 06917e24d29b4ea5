package com.lorlenia.breaker;

import static com.lorlenia.Act.click;
import static com.lorlenia.Act.hold;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;

/** The game and one player acting in it: placing, using and breaking as a player does; the debug sources' control file. */
final class Rig {
    static Launcher.Game game;
    static ServerLevel level;
    static ServerPlayer player;
    private static Path voltFile;
    /**
     * Modification time for each control-file write. It starts at 1,000,000 ms and rises 10 s per
     * write, so each write is later than the last, whatever the wall clock says.
     */
    private static long stamp = 1_000_000L;
    /**
     * Every source ever set, kept in insertion order and keyed by position. Setting a position
     * again replaces its entry.
     */
    private static final Map<BlockPos, String> SOURCES = new LinkedHashMap<>();

    private Rig() {}

    /** Starts the game with the debug sources' control file in a fresh game folder. */
    static void start() throws IOException {
        Path dir = Files.createTempDirectory("breaker-game");
        // Set before the game starts, so the start sees this folder.
        System.setProperty("lorlenia.gameDir", dir.toString());
        voltFile = dir.resolve("ppg_voltage.txt");
        // A file-wide limit this high leaves a source stiff unless its entry names its own "@ amps".
        Files.writeString(voltFile, "limit = 1e9\n");
        game = Launcher.start(Dist.DEDICATED_SERVER);
        level = game.level();
        player = game.player();
        player.m_6034_(0, 100, 0); // out of the way of the circuits; wiring puts the player back here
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
        // The whole file is rewritten each time, with the same limit line as start() and one line
        // per source, e.g. "0,1,6 = 100 @ 100".
        StringBuilder b = new StringBuilder("limit = 1e9\n");
        SOURCES.forEach((p, v) -> b.append(p.m_123341_()).append(',').append(p.m_123342_()).append(',')
                .append(p.m_123343_()).append(" = ").append(v).append('\n'));
        try {
            Files.writeString(voltFile, b.toString());
            Files.setLastModifiedTime(voltFile, FileTime.fromMillis(stamp += 10_000));
            // The sleep and the 25 ticks give the sources time to pick up the new file before
            // callers assert.
            Thread.sleep(300);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        game.tick(25);
    }

    static void floor(BlockPos pos) {
        level.m_7731_(pos, Blocks.f_50075_.m_49966_(), 3);
    }

    /** The player, facing {@code look} (and sneaking or not), uses the held item on a face of {@code on}. */
    static InteractionResult useOn(BlockPos on, Direction face, Direction look, boolean sneak) {
        player.m_146922_(look.m_122435_());
        player.m_146926_(0);
        player.setShiftKeyDown(sneak);
        InteractionResult r = click(player, on, face);
        // Sneaking is cleared after each click so it never carries into the next action.
        player.setShiftKeyDown(false);
        return r;
    }

    /** Places one item of {@code id} against a face of {@code on}; returns the state it left in the neighbour cell. */
    static BlockState place(String id, BlockPos on, Direction face, Direction look, boolean sneak) {
        hold(player, id, 1);
        useOn(on, face, look, sneak);
        // This is read even when the placement is refused, and then shows whatever the cell
        // already held.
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
        hold(player, "breaker_shaft", 1);
        useOn(handle, Direction.UP, Direction.NORTH, false);
        // The breaker sits two cells above the handle, on its own floor block.
        return handle.m_6630_(2);
    }

    /** Uses the block with whatever is in hand. */
    static InteractionResult use(BlockPos pos) {
        return useOn(pos, Direction.UP, Direction.NORTH, false);
    }

    static void breakBlock(BlockPos pos) {
        level.destroyBlockAsPlayer(player, pos);
    }

    static String text(List<Component> lines) {
        StringBuilder b = new StringBuilder();
        for (Component c : lines) b.append(c.getString()).append('\n');
        return b.toString();
    }

    static String lastActionBarKey() {
        List<Component> m = player.actionBarMessages;
        // Null when nothing has reached the action bar yet.
        return m.isEmpty() ? null : ((net.minecraft.network.chat.MutableComponent) m.get(m.size() - 1)).key();
    }
}
