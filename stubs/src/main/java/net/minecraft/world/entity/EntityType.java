// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityType: an entity type: a factory with category, size and id.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, net.minecraft.world.level.Level level);
    }
    public static class Builder<T extends Entity> {
    }
}
