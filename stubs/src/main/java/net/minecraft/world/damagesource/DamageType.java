// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageType: a data-driven damage type (message id, exhaustion), read by the registry access from data/<ns>/damage_type/<path>.json.
package net.minecraft.world.damagesource;

/**
 * This lacks the game's scaling, effects and death message type.
 */
public record DamageType(String msgId, float exhaustion) {
}
