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
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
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

    /**
     * A player's right click on a block face with the item in that hand, in the game's order
     * (ServerPlayerGameMode.useItemOn): the click events; unless sneaking with something in hand,
     * the block's own use; then the item's use on the block (a creative player keeps the count).
     */
    public static InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
        Level level = player.m_9236_();
        BlockPos pos = hit.m_82425_();
        PlayerInteractEvent.RightClickBlock event = onRightClickBlock(player, hand, pos, hit);
        if (event.isCanceled()) return event.getCancellationResult();
        ItemStack stack = player.m_21120_(hand);
        boolean bypass = player.m_6144_() && !(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_() && player.m_21120_(InteractionHand.OFF_HAND).m_41619_());
        if (!bypass) {
            BlockState state = level.m_8055_(pos);
            InteractionResult used = state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
            if (used.m_19077_()) return used;
        }
        if (stack.m_41619_()) return InteractionResult.PASS;
        int count = stack.m_41613_();
        // The game skips the item's use while the item is on cooldown, but this stub checks no
        // cooldown.
        InteractionResult result = stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
        if (player.m_7500_()) stack.m_41764_(count);
        return result;
    }

    /**
     * A right click with the item in that hand that used no block (ServerPlayerGameMode.useItem):
     * the item's use; the stack it leaves goes into the hand.
     */
    public static InteractionResult useItem(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> used = stack.m_41720_().m_7203_(player.m_9236_(), player, hand);
        // Unlike the game, a creative player's stack count is not put back after this use.
        if (used.m_19095_() != stack) player.m_21008_(hand, used.m_19095_());
        return used.m_19089_();
    }

    /** Interaction with an entity; a non-null result means a listener took it. */
    public static InteractionResult onInteractEntity(Player player, Entity entity, InteractionHand hand) {
        // Only Architectury's listeners run here; unlike Forge, no EntityInteract event is posted
        // on the Forge bus.
        EventResult result = InteractionEvent.INTERACT_ENTITY.invoker().interact(player, entity, hand);
        return result.interruptsFurtherEvaluation() ? result.asMinecraft() : null;
    }

    /**
     * A player's right click on an entity (the game's Player.interactOn): the entity-interaction
     * listeners; PASS when none takes it (the stood-in entities have no own interaction).
     */
    public static InteractionResult interactEntity(Player player, Entity entity, InteractionHand hand) {
        InteractionResult result = onInteractEntity(player, entity, hand);
        return result != null ? result : InteractionResult.PASS;
    }

    /** Lets listeners add to a built item tooltip. */
    public static List<Component> onItemTooltip(ItemStack stack, List<Component> lines, TooltipFlag flag) {
        // Forge's hook also posts ItemTooltipEvent on its bus, but this one runs only
        // Architectury's listeners.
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
                    net.minecraftforge.event.TickEvent.Phase.START));
        });
        MinecraftServer.TICK_END.add(server -> {
            TickEvent.SERVER_POST.invoker().tick(server);
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.ServerTickEvent(
                    net.minecraftforge.event.TickEvent.Phase.END));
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
