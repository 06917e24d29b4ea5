// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player: a player with inventory and hands, creative/spectator flags, sneaking; messages and hurts are recorded.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;

public abstract class Player extends LivingEntity {
    /** Chat messages (displayClientMessage without action bar). */
    public final List<Component> messages = new ArrayList<>();
    /** Action-bar messages (displayClientMessage with action bar). */
    public final List<Component> actionBarMessages = new ArrayList<>();

    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private boolean creative;
    private boolean spectator;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    /** Sets creative mode (instabuild, invulnerable, may fly). */
    public void setCreative(boolean creative) {
        this.creative = creative;
        abilities.f_35937_ = creative;
        abilities.invulnerable = creative || spectator;
    }

    /** Sets spectator mode (invulnerable, may not build). */
    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
        abilities.invulnerable = creative || spectator;
        abilities.mayBuild = !spectator;
    }

    /** isCreative */
    public boolean m_7500_() {
        return creative;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return spectator;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** mayUseItemAt */
    public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) {
        // Position, face and stack are ignored here, unlike Minecraft, which also lets an
        // adventure-mode player use a stack whose tags allow that block.
        return abilities.mayBuild;
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
        (actionBar ? actionBarMessages : messages).add(message);
    }

    /** drop: throws the stack from the player's eyes as an item entity. */
    public net.minecraft.world.entity.item.ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_() || m_9236_().f_46443_) return null;
        // No throw motion or pickup delay is set here, unlike Minecraft's drop.
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(
                m_9236_(), m_20182_().f_82479_, m_20182_().f_82480_ + eyeHeight() - 0.3, m_20182_().f_82481_, stack);
        m_9236_().m_7967_(item);
        return item;
    }

    @Override
    protected boolean ignoresDamage(DamageSource source) {
        return abilities.invulnerable;
    }

    @Override
    public float eyeHeight() {
        return m_6144_() ? 1.27F : 1.62F;
    }

    @Override
    protected ItemStack handSlot(int hand) {
        return hand == 0 ? inventory.selectedStack() : inventory.offhand.get(0);
    }

    @Override
    protected void setHandSlot(int hand, ItemStack stack) {
        if (hand == 0) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }
}
