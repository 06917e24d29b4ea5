package com.lorlenia.wire;

import static com.lorlenia.Act.holdBoth;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.lorlenia.Act;
import com.lorlenia.content.insulator.ClampOnWireEntity;
import com.lorlenia.registry.PPGContent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.patryk3211.powergrid.collections.ModdedItems;
import org.patryk3211.powergrid.electricity.wire.BlockWireEndpoint;
import org.patryk3211.powergrid.electricity.wire.BlockWireEntity;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;

/** A client run shared by the wire tests, and the set-up a player does: posts, spans, held items, clicks. */
abstract class WireWorld {
    /**
     * The game and players are static, so every test in a subclass shares one client run and one
     * world.
     */
    static Launcher.Game game;
    static ServerLevel level;
    static ServerPlayer player;
    static LocalPlayer local;
    static Minecraft mc;
    /** Each test builds on a row of its own (z). */
    static int nextRow;
    /**
     * Set by each span call. Assertions after it count entities in this row only, so a test sees
     * only what it built itself.
     */
    int z;

    @BeforeAll
    static void start() {
        game = Launcher.start(Dist.CLIENT);
        level = game.level();
        player = game.player();
        local = game.localPlayer();
        mc = game.client();
    }

    @AfterEach
    void reset() {
        // The players outlive each test. Sneaking and creative mode are cleared so the next test
        // starts from a plain survival player.
        player.setCreative(false);
        player.setShiftKeyDown(false);
        local.setShiftKeyDown(false);
    }

    // ---- set-up as a player does it ----

    /** Two posts 8 blocks apart on a new row, joined by a copper wire (a block wire when sneaking). */
    Entity span(boolean blockWire) {
        return span(ModdedItems.WIRE.get(), blockWire);
    }

    Entity span(Item wireItem, boolean blockWire) {
        // Rows lie 10 blocks apart, e.g. the third span gets z = 20. Its search box runs 16..25
        // and the next row's runs 26..35, so no two boxes overlap.
        z = 10 * nextRow++;
        player.m_6034_(4.5, 1, z + 2);
        BlockPos a = post(0, z), b = post(8, z);
        holdBoth(player, local, new ItemStack(wireItem, 64));
        useOnTerminal(a);
        // Only the second click sneaks. That click alone decides between a hanging wire and a
        // block wire. The flag is dropped right after so later clicks don't sneak.
        player.setShiftKeyDown(blockWire);
        useOnTerminal(b);
        player.setShiftKeyDown(false);
        List<Entity> wires = in(Entity.class).stream()
                .filter(e -> e instanceof HangingWireEntity || e instanceof BlockWireEntity).toList();
        // Exactly one wire in the row, or the two clicks did not make a single span.
        assertEquals(1, wires.size());
        return wires.get(0);
    }

    ClampOnWireEntity clampOn(HangingWireEntity wire) {
        holdBoth(player, local, new ItemStack(PPGContent.WIRE_CLAMP_BLOCK.get().m_5456_(), 1));
        click(wire, wire.m_20191_().m_82399_());
        // The clamp cuts the hanging wire in two, so two pieces must remain.
        assertEquals(2, in(HangingWireEntity.class).size());
        return in(ClampOnWireEntity.class).get(0);
    }

    /** An insulator post placed with its item on top of an iron block. */
    BlockPos post(int x, int atZ) {
        BlockPos ground = new BlockPos(x, 0, atZ);
        level.m_46597_(ground, Blocks.f_50075_.m_49966_());
        // The held item is put back afterwards, so placing a post leaves the test's hand as it
        // was.
        ItemStack held = player.m_21205_();
        Act.hold(player, new ItemStack(PPGContent.INSULATOR_10KV_A.get().m_5456_()));
        // Sneaking, so a post of its own is placed rather than a part of a solid mount.
        player.setShiftKeyDown(true);
        Act.click(player, ground, Direction.UP);
        player.setShiftKeyDown(false);
        Act.hold(player, held);
        // The post stands on the clicked top face. This position is what useOnTerminal takes.
        return ground.m_7494_();
    }

    /** The server player looks down on the post's terminal from just above it and uses the held item on it. */
    void useOnTerminal(BlockPos post) {
        // The player's position is restored at the end, so a terminal click does not move the
        // player for the steps that follow.
        Vec3 at = player.m_20182_();
        Vec3 terminal = new BlockWireEndpoint(post, 0).getExactPosition(level);
        player.m_6034_(terminal.f_82479_, terminal.f_82480_ + 0.5, terminal.f_82481_);
        // Looking straight down from 0.5 above the terminal, a ray of reach 4 lands on the post.
        player.m_146926_(90);
        var hit = (BlockHitResult) player.m_19907_(4, 1f, false);
        ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND, hit);
        player.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
    }

    /** The crosshair on {@code target} at {@code at}, then the use click. */
    void click(Entity target, Vec3 at) {
        // The hit result is set for this one click and cleared after it, so later ticks click
        // nothing.
        mc.f_91077_ = new EntityHitResult(target, at);
        mc.m_91277_();
        mc.f_91077_ = null;
    }

    <T extends Entity> List<T> in(Class<T> type) {
        // The box covers x -5..15 around the posts at 0 and 8, and z - 4..z + 5 around this row.
        return level.m_6443_(type, new AABB(-5, -5, z - 4, 15, 10, z + 5), e -> !e.m_213877_());
    }
}
