// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityType: an entity factory with category, size and name.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /** Dropped items. */
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM =
            Builder.<net.minecraft.world.entity.item.ItemEntity>m_20704_(
                    (type, level) -> new net.minecraft.world.entity.item.ItemEntity(type, level), MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F).m_20712_("item");
    /** Players (made by their own constructors). */
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER =
            Builder.<net.minecraft.world.entity.player.Player>m_20704_((type, level) -> null, MobCategory.MISC)
                    .m_20699_(0.6F, 1.8F).m_20712_("player");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final String name;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, String name) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.name = name;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    /** A new entity of this type in the level (null for types made otherwise, as players). */
    public T create(Level level) {
        return factory.create(this, level);
    }

    @Override
    public String toString() {
        return "EntityType[" + name + ", " + category + "]";
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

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

        /** clientTrackingRange (only the client tracks by it) */
        public Builder<T> m_20702_(int range) {
            // The range is ignored and not kept on the type, unlike Minecraft, where the builder
            // stores it.
            return this;
        }

        /** updateInterval (only the client tracks by it) */
        public Builder<T> m_20717_(int interval) {
            // The interval is ignored here too, unlike Minecraft, which stores it on the type.
            return this;
        }

        /** build */
        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, category, width, height, name);
        }
    }
}
