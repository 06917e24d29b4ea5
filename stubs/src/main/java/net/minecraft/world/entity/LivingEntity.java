// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity: an entity with health, hands and a hurt cooldown; every hurt call is recorded.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;

public abstract class LivingEntity extends Entity {
    /** One hurt call: the source, the amount asked for and whether it did damage. */
    public record Hurt(DamageSource source, float amount, boolean accepted) {
    }

    /** Every hurt call, in order. */
    public final List<Hurt> hurts = new ArrayList<>();
    /** Every arm swing, in order. */
    public final List<InteractionHand> swings = new ArrayList<>();

    private static final float MAX_HEALTH = 20.0F;

    private float health = MAX_HEALTH;
    private float lastHurt;
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    private boolean dead() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && !dead();
    }

    /** Whether this entity ignores damage (creative and spectating players). */
    protected boolean ignoresDamage(DamageSource source) {
        return false;
    }

    /**
     * hurt: refused while dead or ignoring damage; within the cooldown (more than 10 of its 20
     * ticks left) only the part above the last hit counts; health drops and the entity dies at 0.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean accepted = hurtNow(source, amount);
        hurts.add(new Hurt(source, amount, accepted));
        return accepted;
    }

    private boolean hurtNow(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_213877_() || dead() || ignoresDamage(source)) return false;
        float dealt;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
            lastHurt = amount;
        } else {
            dealt = amount;
            lastHurt = amount;
            invulnerableTime = 20;
        }
        // No armor, enchantment or effect reduces the amount here, unlike Minecraft.
        health = Math.max(0.0F, health - dealt);
        if (dead()) die();
        return true;
    }

    /** A dying non-player is removed; a player stays (dead) in the level. */
    private void die() {
        // Removed at once here, unlike Minecraft, where a dead mob is removed only after its death
        // animation.
        if (!(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? handSlot(0) : handSlot(1);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        setHandSlot(hand == InteractionHand.MAIN_HAND ? 0 : 1, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    /** The stack in hand 0 (main) or 1 (off). */
    protected ItemStack handSlot(int hand) {
        return hands[hand];
    }

    protected void setHandSlot(int hand, ItemStack stack) {
        hands[hand] = stack;
    }

    /** swing */
    public void m_6674_(InteractionHand hand) {
        swings.add(hand);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
    }
}
