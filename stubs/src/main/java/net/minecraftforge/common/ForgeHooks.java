// Stand-in for Forge 1.20.1's net.minecraftforge.common.ForgeHooks: the game's calls into the loader's events (clicks, entity interaction, tooltips, ticks).
package net.minecraftforge.common;

import java.util.List;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.client.ClientTooltipEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.TickEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * The game stand-ins call these where the game would: a right click on a block before the held
 * item's or the block's own use, an entity interaction before the entity's, a tooltip after it is
 * built. Architectury's listeners run first (as Architectury subscribes to the Forge events); an
 * interrupting result cancels the Forge event with that result.
 */
public final class ForgeHooks {
    private ForgeHooks() {}

    /**
     * Right click on a block face. If the returned event is canceled the game does nothing else and
     * answers {@link PlayerInteractEvent#getCancellationResult()}.
     */
    public static PlayerInteractEvent.RightClickBlock onRightClickBlock(Player player, InteractionHand hand, BlockPos pos,
            BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit);
        EventResult result = InteractionEvent.RIGHT_CLICK_BLOCK.invoker().click(player, hand, pos, hit.m_82434_());
        if (result.interruptsFurtherEvaluation()) {
            event.setCanceled(true);
            event.setCancellationResult(result.asMinecraft());
            return event;
        }
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    /** Left click on a block face; true if a listener took it. */
    public static boolean onLeftClickBlock(Player player, InteractionHand hand, BlockPos pos, net.minecraft.core.Direction face) {
        return InteractionEvent.LEFT_CLICK_BLOCK.invoker().click(player, hand, pos, face).interruptsFurtherEvaluation();
    }

    /** Interaction with an entity; a non-null result means a listener took it. */
    public static InteractionResult onInteractEntity(Player player, Entity entity, InteractionHand hand) {
        EventResult result = InteractionEvent.INTERACT_ENTITY.invoker().interact(player, entity, hand);
        return result.interruptsFurtherEvaluation() ? result.asMinecraft() : null;
    }

    /** Lets listeners add to a built item tooltip. */
    public static List<Component> onItemTooltip(ItemStack stack, List<Component> lines, TooltipFlag flag) {
        ClientTooltipEvent.ITEM.invoker().append(stack, lines, flag);
        return lines;
    }

    private static boolean installed;

    /**
     * Hooks the loader's tick events into the game's server and level ticks (called once by the
     * launcher): Architectury SERVER_PRE/POST and Forge's ServerTickEvent around a server tick,
     * SERVER_LEVEL_PRE/POST and Forge's LevelTickEvent around a server level's tick.
     */
    public static synchronized void installTickHooks() {
        if (installed) return;
        installed = true;
        MinecraftServer.TICK_START.add(server -> {
            TickEvent.SERVER_PRE.invoker().tick(server);
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.ServerTickEvent(
                    net.minecraftforge.event.TickEvent.Phase.START, server));
        });
        MinecraftServer.TICK_END.add(server -> {
            TickEvent.SERVER_POST.invoker().tick(server);
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.ServerTickEvent(
                    net.minecraftforge.event.TickEvent.Phase.END, server));
        });
        Level.TICK_START.add(level -> {
            if (level instanceof ServerLevel server) TickEvent.SERVER_LEVEL_PRE.invoker().tick(server);
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.LevelTickEvent(
                    net.minecraftforge.event.TickEvent.Phase.START, level));
        });
        Level.TICK_END.add(level -> {
            if (level instanceof ServerLevel server) TickEvent.SERVER_LEVEL_POST.invoker().tick(server);
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.LevelTickEvent(
                    net.minecraftforge.event.TickEvent.Phase.END, level));
        });
    }
}
