// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSource: a damage of a damage type (a registry holder).
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;

public class DamageSource {
    private final Holder<DamageType> type;

    public DamageSource(Holder<DamageType> type) {
        this.type = type;
    }

    /** The damage type. */
    public DamageType type() {
        return type.m_203334_();
    }

    /** The type's id ("ns:path"), or its message id for a direct holder. */
    @Override
    public String toString() {
        // The type's id is printed here, while the game prints the message id.
        return "DamageSource (" + type.m_203543_().map(k -> k.m_135782_().toString()).orElse(type().msgId()) + ")";
    }
}
