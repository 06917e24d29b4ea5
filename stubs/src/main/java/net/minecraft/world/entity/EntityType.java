// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityType: an entity factory with category, size, tracking values and id.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /** ITEM */
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> f_20461_ =
            Builder.<net.minecraft.world.entity.item.ItemEntity>m_20704_(
                    (type, level) -> new net.minecraft.world.entity.item.ItemEntity(type, level), MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F).m_20712_("item");
    /** PLAYER (players are built by their own constructors) */
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ =
            Builder.<net.minecraft.world.entity.player.Player>m_20704_((type, level) -> null, MobCategory.MISC)
                    .m_20699_(0.6F, 1.8F).m_20712_("player");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final String name;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height,
                      int clientTrackingRange, int updateInterval, String name) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.name = name;
    }

    /** create: a new entity of this type in the level (not yet added). */
    public T m_20615_(Level level) {
        return factory.m_20721_(this, level);
    }

    /** getCategory */
    public MobCategory m_20674_() {
        return category;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    /** clientTrackingRange */
    public int m_20681_() {
        return clientTrackingRange;
    }

    /** updateInterval */
    public int m_20682_() {
        return updateInterval;
    }

    /** The name given to build. */
    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return "EntityType[" + name + "]";
    }

    public interface EntityFactory<T extends Entity> {
        /** create */
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** clientTrackingRange */
        public Builder<T> m_20702_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        /** updateInterval */
        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        /** build */
        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, category, width, height, clientTrackingRange, updateInterval, name);
        }
    }
}
