package com.lorlenia.wireclient;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.fml.loading.Launcher;

import org.patryk3211.powergrid.collections.ModdedItems;
import org.patryk3211.powergrid.electricity.base.IElectric;
import org.patryk3211.powergrid.electricity.wire.HangingWireEntity;

/** One player on a client run: the server player and its client copy stand, look and hold alike. */
final class Hands {
    final Launcher.Game game;
    final ServerLevel level;
    final ServerPlayer player;
    final LocalPlayer local;

    Hands(Launcher.Game game) {
        this.game = game;
        this.level = game.level();
        this.player = game.player();
        this.local = game.localPlayer();
    }

    /** Both players stand at the feet position, looking by yaw and pitch (as the movement packets keep them). */
    void stand(double x, double y, double z, float yaw, float pitch) {
        for (Player p : new Player[]{player, local}) {
            p.m_6034_(x, y, z);
            p.m_146922_(yaw);
            p.m_146926_(pitch);
        }
    }

    /** Both players hold a copy of the stack in the main hand; returns the server's stack. */
    ItemStack holdBoth(ItemStack stack) {
        local.m_21008_(InteractionHand.MAIN_HAND, stack.m_41777_());
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** A grid-mod wire connector placed from its item on an iron block under pos. */
    BlockPos connector(BlockPos pos) {
        level.m_7731_(pos.m_7495_(), Blocks.f_50075_.m_49966_(), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModdedItems.WIRE_CONNECTOR.get()));
        ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos.m_7495_()).m_82520_(0, 0.5, 0), Direction.UP, pos.m_7495_(), false));
        if (IElectric.getAt(level, pos) == null) throw new AssertionError("no connector at " + pos);
        return pos;
    }

    /** Joins terminal 0 of a and b with a hanging wire of the item, clicking each from above; the new wire. */
    HangingWireEntity wire(Item item, BlockPos a, BlockPos b) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, 64));
        List<HangingWireEntity> before = wires();
        for (BlockPos pos : new BlockPos[]{a, b}) {
            Vec3 t = Vec3.m_82528_(pos).m_82549_(IElectric.getAt(level, pos).terminal(level.m_8055_(pos), 0).getOrigin());
            player.m_6034_(t.f_82479_, t.f_82480_ + 1.5 - player.eyeHeight(), t.f_82481_);
            player.m_146926_(90);
            ForgeHooks.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(t, Direction.UP, pos, false));
        }
        List<HangingWireEntity> after = wires();
        after.removeAll(before);
        if (after.size() != 1) throw new AssertionError("no wire laid: " + player.actionBarMessages);
        return after.get(0);
    }

    List<HangingWireEntity> wires() {
        return new java.util.ArrayList<>(level.m_45976_(HangingWireEntity.class, new AABB(-64, -64, -64, 64, 64, 64)));
    }
}
