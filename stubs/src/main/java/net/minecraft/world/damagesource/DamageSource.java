// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSource: a damage type (a registry holder) with the entities causing it and the position.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity;
    private final Entity directEntity;
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 position) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.damageSourcePosition = position;
    }

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    public DamageSource(Holder<DamageType> type, Vec3 position) {
        this(type, null, null, position);
    }

    public DamageSource(Holder<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null, null);
    }

    /** type */
    public DamageType m_269415_() {
        return type.m_203334_();
    }

    /** typeHolder */
    public Holder<DamageType> m_269150_() {
        return type;
    }

    /** is(ResourceKey): whether the type is the one under the key. */
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type.m_203565_(key);
    }

    /** getMsgId */
    public String m_19385_() {
        return m_269415_().msgId();
    }

    /** getEntity: the causing entity. */
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getDirectEntity */
    public Entity m_7640_() {
        return directEntity;
    }

    /** sourcePositionRaw */
    public Vec3 m_269181_() {
        return damageSourcePosition;
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.m_203543_().map(k -> k.m_135782_().toString()).orElse(m_19385_()) + ")";
    }
}
