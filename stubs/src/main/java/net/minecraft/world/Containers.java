// Stand-in for Minecraft 1.20.1's net.minecraft.world.Containers: drops item stacks into the world as item entities.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** dropItemStack: spawns the stack (in pieces of at most its max stack size) at the point. */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.m_41619_()) {
            // Pieces are max stack size at the exact point, while the game splits off 10 to 30 at
            // a time with random offset and motion.
            int n = Math.min(stack.m_41613_(), stack.m_41741_());
            ItemEntity entity = new ItemEntity(level, x, y, z, stack.m_41620_(n));
            level.m_7967_(entity);
        }
    }
}
