// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.CollisionContext: who asks for a shape (an entity, or nobody).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    /** empty */
    static CollisionContext m_82749_() {
        return Ctx.EMPTY;
    }

    /** of */
    static CollisionContext m_82750_(Entity entity) {
        return new Ctx(entity);
    }

    /** The asking entity, or null. */
    Entity entity();

    record Ctx(Entity entity) implements CollisionContext {
        static final Ctx EMPTY = new Ctx(null);
    }
}
