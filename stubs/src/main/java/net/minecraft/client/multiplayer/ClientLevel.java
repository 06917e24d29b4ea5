// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel: the client side level (isClientSide true).
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/**
 * A client-side level holding a given recipe manager, built without the network connection that
 * Minecraft's needs.
 */
public class ClientLevel extends Level {
    private final RecipeManager recipes;

    public ClientLevel(RegistryAccess registryAccess, RecipeManager recipes) {
        super(true, registryAccess);
        this.recipes = recipes;
    }

    @Override
    public RecipeManager m_7465_() {
        return recipes;
    }

    @Override
    public String toString() {
        return "ClientLevel";
    }
}
