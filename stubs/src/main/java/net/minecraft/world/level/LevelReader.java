// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.LevelReader: read access to a level.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;

public interface LevelReader extends BlockAndTintGetter {
    /** registryAccess */
    RegistryAccess m_9598_();
}
