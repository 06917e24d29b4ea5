package com.lorlenia.wireclient;

import com.lorlenia.Act;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.loading.Launcher;

import org.patryk3211.powergrid.collections.ModdedItems;
import org.patryk3211.powergrid.electricity.base.IElectric;

/** One player on a client run: the server player and its client copy stand and look alike; connectors. */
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
        // The server player and the client copy get the same position and look, so both sides
        // agree on where the player stands.
        for (Player p : new Player[]{player, local}) {
            p.m_6034_(x, y, z);
            p.m_146922_(yaw);
            p.m_146926_(pitch);
        }
    }

    /** A grid-mod wire connector placed from its item on an iron block under pos. */
    BlockPos connector(BlockPos pos) {
        // The connector is placed from its item onto an iron block, as a player would.
        level.m_7731_(pos.m_7495_(), Blocks.f_50075_.m_49966_(), 3);
        Act.hold(player, new ItemStack(ModdedItems.WIRE_CONNECTOR.get()));
        Act.click(player, pos.m_7495_(), Direction.UP);
        // Fail here, with the position, rather than later inside a wire click.
        if (IElectric.getAt(level, pos) == null) throw new AssertionError("no connector at " + pos);
        return pos;
    }
}
