// Stand-in for Minecraft 1.20.1's net.minecraft.server.MinecraftServer: the server holding the levels, the registries, the recipes and the tick count.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    /** Run at the start and end of every server tick (the loader posts its tick events from here). */
    public static final List<Consumer<MinecraftServer>> TICK_START = new ArrayList<>(), TICK_END = new ArrayList<>();

    private final RegistryAccess registryAccess;
    private final RecipeManager recipes = new RecipeManager();
    private final List<ServerLevel> levels = new ArrayList<>();
    private int tickCount;

    /** A server with the registries loaded now and one overworld. */
    public MinecraftServer() {
        registryAccess = RegistryAccess.load();
        // Only an overworld is made, unlike the game's server, which has one level per dimension.
        levels.add(new ServerLevel(this));
    }

    /** registryAccess */
    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    /** getRecipeManager */
    public RecipeManager m_129894_() {
        return recipes;
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(0);
    }

    /** One server tick: the count goes up and every level ticks. */
    public void tick() {
        tickCount++;
        for (Consumer<MinecraftServer> c : List.copyOf(TICK_START)) c.accept(this);
        for (ServerLevel l : levels) l.tick();
        for (Consumer<MinecraftServer> c : List.copyOf(TICK_END)) c.accept(this);
    }
}
