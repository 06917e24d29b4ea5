// Stand-in for Forge 1.20.1's loader start (FML's launch targets): brings the mod up in Forge's order on the stand-ins and runs a server; usable as a main and from tests.
package net.minecraftforge.fml.loading;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.networking.NetworkManager;
import dev.architectury.registry.registries.DeferredRegister;
import mezz.jei.api.JeiRuntimeStandIn;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Start order: read META-INF/mods.toml (mod id) and the mixin configs of the manifest beside it,
 * check the mixins are applied (the stubs jar's Java agent), set {@link FMLEnvironment#dist}, bootstrap the game's own registry
 * entries and the stood-in grid mod, construct the @Mod class (found by its annotation), fire
 * registration, common setup, on a client run client setup (with its queued work) and model
 * baking, load every mixin target (a failing mixin stops the start), then start a server with one
 * overworld, fire server started (a client run: the player joins, JEI starts), tick, fire server
 * stopping, and log the mod's entries per registry.
 *
 * <pre>
 *   java -javaagent:stubs.jar -cp ... net.minecraftforge.fml.loading.Launcher [--server | --client] [--ticks N]
 * </pre>
 * Tests call {@link #start(Dist)}, which loads the mod once per JVM and
 * returns a fresh running {@link Game}.
 */
public final class Launcher {
    public static final String MOD_ID = "lorlenia";
    private static final String GRID_MOD = "org.patryk3211.powergrid.PowerGrid";

    /** Registries whose lorlenia entries are counted, by label. */
    public static final Map<String, ResourceKey<? extends Registry<?>>> COUNTED = new LinkedHashMap<>();

    static {
        COUNTED.put("blocks", Registries.f_256747_);
        COUNTED.put("items", Registries.f_256913_);
        COUNTED.put("block entity types", Registries.f_256922_);
        COUNTED.put("entity types", Registries.f_256939_);
        COUNTED.put("fluids", Registries.f_256808_);
        COUNTED.put("recipe types", Registries.f_256954_);
        COUNTED.put("recipe serializers", Registries.f_256764_);
        COUNTED.put("creative tabs", Registries.f_279569_);
    }

    /** The game's classes holding its own registry entries, initialized first (the game's Bootstrap). */
    private static final List<String> VANILLA = List.of("net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.level.material.Fluids", "net.minecraft.world.item.Items",
            "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.entity.EntityType",
            "net.minecraft.world.item.crafting.RecipeType", "net.minecraft.world.item.crafting.RecipeSerializer",
            "net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes");

    private static Dist loadedDist;
    private static FMLJavaModLoadingContext context;
    private static ModsToml modsToml;
    private static Game current;

    private Launcher() {}

    /** A running server with its overworld. */
    public static final class Game {
        private final MinecraftServer server;
        private final ServerLevel overworld;
        private final Dist dist;
        private boolean running = true;
        private int ticks;
        private ServerPlayer player;
        private LocalPlayer localPlayer;

        Game(MinecraftServer server, ServerLevel overworld, Dist dist) {
            this.server = server;
            this.overworld = overworld;
            this.dist = dist;
        }

        public ServerLevel level() { return overworld; }

        public boolean isClient() { return dist == Dist.CLIENT; }

        /** The client (client runs only). */
        public Minecraft client() {
            if (!isClient()) throw new IllegalStateException("Not a client run");
            return Minecraft.m_91087_();
        }

        /**
         * The player of this game: on first call a ServerPlayer joins the overworld; on a client run
         * the local client gets a ClientLevel (sharing the server's registries) and a LocalPlayer, and
         * the network links the two players (the client joins: recipes, blocks and block entities).
         */
        public ServerPlayer player() {
            if (player == null) {
                player = new ServerPlayer(overworld);
                overworld.m_7967_(player);
                if (isClient()) {
                    Minecraft mc = Minecraft.m_91087_();
                    ClientLevel level = new ClientLevel(server.m_206579_(), new net.minecraft.world.item.crafting.RecipeManager());
                    localPlayer = new LocalPlayer(level);
                    level.m_7967_(localPlayer);
                    mc.f_91073_ = level;
                    mc.f_91074_ = localPlayer;
                }
                NetworkManager.connect(player, localPlayer);
            }
            return player;
        }

        /** The client's player (client runs, after {@link #player()}). */
        public LocalPlayer localPlayer() {
            player();
            return localPlayer;
        }

        /** Server ticks run so far. */
        public int ticks() { return ticks; }

        /**
         * One game tick (1/20 s): the server tick; on a client run then the client level's tick, the
         * client's tick and one drawn frame.
         */
        public void tick() {
            if (!running) throw new IllegalStateException("Server stopped");
            // Each call runs one tick at once, with no wait between ticks; a real server paces its
            // ticks at 20 per second.
            tickServer(server);
            ticks++;
            if (isClient()) {
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91073_ != null) mc.f_91073_.tick();
                mc.tick();
                if (mc.f_91073_ != null) mc.renderLevel(1.0F);
            }
        }

        public void tick(int n) {
            for (int i = 0; i < n; i++) tick();
        }

        /** Fires server stopping and forgets the server. */
        public void stop() {
            if (!running) return;
            running = false;
            LifecycleEvent.SERVER_STOPPING.invoker().stateChanged(server);
            if (player != null) NetworkManager.disconnect(player);
            MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
            LifecycleEvent.SERVER_LEVEL_UNLOAD.invoker().act(overworld);
            LifecycleEvent.SERVER_STOPPED.invoker().stateChanged(server);
            if (ServerLifecycleHooks.getCurrentServer() == server) ServerLifecycleHooks.setCurrentServer(null);
        }
    }

    public static void main(String[] args) {
        List<String> list = Arrays.asList(args);
        for (String a : list)
            if (a.startsWith("--") && !List.of("--client", "--server", "--ticks").contains(a))
                throw new IllegalArgumentException("Unknown option " + a + " (use --client, --server, --ticks N)");
        Dist dist = list.contains("--client") ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        int ticks = 20;
        int at = list.indexOf("--ticks");
        if (at >= 0 && at + 1 < list.size()) ticks = Integer.parseInt(list.get(at + 1));
        Game game = start(dist);
        game.tick(ticks);
        log("ran " + game.ticks() + " server ticks");
        game.stop();
        printCounts();
    }

    /**
     * Loads the mod as the given side (once per JVM; registries cannot be filled twice) and starts
     * a fresh server, stopping the one before.
     */
    public static synchronized Game start(Dist dist) {
        loadMod(dist);
        if (current != null) current.stop();
        current = startServer(dist);
        if (dist == Dist.CLIENT) {
            // The client joins, then JEI starts on the client's recipes, as at world join.
            current.player();
            List<JeiRuntimeStandIn> jei = JeiRuntimeStandIn.runAll(Launcher.class.getClassLoader());
            log("JEI: " + jei.size() + " plugin(s) run");
        }
        return current;
    }

    static synchronized void loadMod(Dist dist) {
        if (loadedDist != null) {
            if (loadedDist != dist)
                throw new IllegalStateException("The mod is already loaded as " + loadedDist + "; cannot load as " + dist);
            return;
        }
        // 1. mods.toml, and the MixinConfigs of the manifest beside it
        ClassLoader loader = Launcher.class.getClassLoader();
        for (ModsToml toml : ModsToml.readAll(loader))
            if (toml.modIds().contains(MOD_ID)) modsToml = toml;
        if (modsToml == null) throw new IllegalStateException("No META-INF/mods.toml declares mod " + MOD_ID);
        log("mod " + MOD_ID + " from " + modsToml.source() + ", mixin configs " + modsToml.mixinConfigs());

        // 2. mixins: applied by the agent as classes load; the game classes are not loaded yet.
        if (!MixinAgent.installed())
            throw new IllegalStateException("Mixins are not applied: run the JVM with -javaagent:<lorlenia-stubs jar>");
        if (!MixinAgent.configs().containsAll(modsToml.mixinConfigs()))
            throw new IllegalStateException("Mixin configs " + modsToml.mixinConfigs() + " not added (agent has "
                    + MixinAgent.configs() + ")");
        checkMixinErrors();

        FMLEnvironment.dist = dist;
        FMLEnvironment.production = !Boolean.getBoolean("lorlenia.devEnvironment");
        // the game folder (Platform.getGameFolder()) always exists, as the game's does
        try {
            java.nio.file.Files.createDirectories(dev.architectury.platform.Platform.getGameFolder());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }

        // 3. the game's own bootstrap (vanilla entries into the registries), the loader's tick
        // events, then the stood-in mods the mod builds on
        for (String holder : VANILLA)
            try {
                Class.forName(holder, true, loader);
            } catch (ClassNotFoundException e) {
                // a stand-in without that holder class
            }
        net.minecraftforge.common.ForgeHooks.installTickHooks();
        invokeStatic("com.simibubi.create.Create", "init");
        invokeStatic(GRID_MOD, "init");

        // 4. construct the @Mod class
        String modClass = null;
        for (ModScanner.Found f : ModScanner.scan(modsToml.source(), "Lnet/minecraftforge/fml/common/Mod;"))
            if (MOD_ID.equals(f.value())) modClass = f.className();
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + MOD_ID + "\") class found");
        context = new FMLJavaModLoadingContext();
        FMLJavaModLoadingContext.set(context);
        try {
            Class<?> cls = Class.forName(modClass, true, loader);
            Mod mod = cls.getAnnotation(Mod.class);
            if (mod == null || !MOD_ID.equals(mod.value())) throw new IllegalStateException(modClass + " is not @Mod(" + MOD_ID + ")");
            Constructor<?> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            ctor.newInstance();
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass, e);
        } finally {
            FMLJavaModLoadingContext.set(null);
        }
        loadedDist = dist;

        // 5. registration
        int created = DeferredRegister.fireRegistration();
        log("registration: " + created + " entries created");

        // 6. common setup
        context.getModEventBus().post(new FMLCommonSetupEvent());
        LifecycleEvent.SETUP.invoker().run();

        // 7. client setup and model baking
        if (dist == Dist.CLIENT) {
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            context.getModEventBus().post(setup);
            int work = setup.runEnqueuedWork();
            log("client setup: " + work + " queued task(s) run");
            Map<ResourceLocation, BakedModel> models = Minecraft.m_91087_().getModelManager().bake();
            context.getModEventBus().post(new ModelEvent.ModifyBakingResult(models));
            log("model baking: " + models.size() + " models");
            // Ponder then gathers the scenes and tags of the plugins added during client setup.
            net.createmod.ponder.foundation.PonderIndex.registerAll();
            log("ponder: " + net.createmod.ponder.foundation.PonderIndex.getStoryBoards().size() + " storyboard(s)");
        }
        loadMixinTargets(loader);
    }

    private static Game startServer(Dist dist) {
        // Only an overworld is made; a vanilla server also creates the nether and the end.
        MinecraftServer server = newServer();
        ServerLevel overworld = server.m_129783_();
        ServerLifecycleHooks.setCurrentServer(server);
        LifecycleEvent.SERVER_BEFORE_START.invoker().stateChanged(server);
        LifecycleEvent.SERVER_STARTING.invoker().stateChanged(server);
        LifecycleEvent.SERVER_LEVEL_LOAD.invoker().act(overworld);
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(server);
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent());
        log("server started (" + dist + ")");
        return new Game(server, overworld, dist);
    }

    /** A new server with one overworld level (mc-world's server). */
    private static MinecraftServer newServer() {
        return new MinecraftServer();
    }

    /** One server tick (mc-world's server: levels, block entities, entities, tick events). */
    private static void tickServer(MinecraftServer server) {
        server.tick();
    }

    /**
     * Fires Forge's MissingMappingsEvent on the game bus, as the loader does when a save names ids
     * the registries lack, and returns it (each mapping tells whether it was remapped).
     */
    public static MissingMappingsEvent missingMappings(ResourceKey<? extends Registry<?>> registry, ResourceLocation... ids) {
        MissingMappingsEvent event = new MissingMappingsEvent();
        for (ResourceLocation id : ids) addMapping(event, registry, id);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void addMapping(MissingMappingsEvent event, ResourceKey registry, ResourceLocation id) {
        event.add(registry, id);
    }

    /** Number of entries in the mod's namespace per counted registry. */
    public static Map<String, Integer> counts() {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (Map.Entry<String, ResourceKey<? extends Registry<?>>> e : COUNTED.entrySet())
            out.put(e.getKey(), count(e.getValue()));
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int count(ResourceKey<? extends Registry<?>> key) {
        Registry registry = DeferredRegister.registryOf((ResourceKey) key);
        int n = 0;
        for (Object entry : registry) {
            ResourceLocation id = registry.m_7981_(entry);
            if (id != null && MOD_ID.equals(id.m_135827_())) n++;
        }
        return n;
    }

    public static void printCounts() {
        for (Map.Entry<String, Integer> e : counts().entrySet())
            log(MOD_ID + " " + e.getKey() + ": " + e.getValue());
    }

    /**
     * Loads every class the mod's mixins target, so each mixin is applied (or fails, as
     * "defaultRequire": 1 asks) now rather than whenever the class is first used.
     */
    private static void loadMixinTargets(ClassLoader loader) {
        java.util.Set<String> targets = new java.util.TreeSet<>();
        for (String config : modsToml.mixinConfigs()) targets.addAll(MixinTargets.targets(loader, config));
        for (String target : targets) {
            try {
                Class.forName(target.replace('/', '.'), false, loader);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Mixin target " + target + " not found", e);
            }
        }
        checkMixinErrors();
        int applied = 0;
        for (String target : targets)
            if (MixinAgent.transformed().contains(target.replace('/', '.'))) applied++;
        log("mixins: " + applied + " of " + targets.size() + " target classes transformed");
        if (applied < targets.size()) {
            java.util.Set<String> missing = new java.util.TreeSet<>(targets);
            missing.removeIf(t -> MixinAgent.transformed().contains(t.replace('/', '.')));
            throw new IllegalStateException("Mixin targets not transformed: " + missing);
        }
    }

    private static void checkMixinErrors() {
        List<Throwable> errors = MixinAgent.errors();
        if (!errors.isEmpty()) {
            IllegalStateException ex = new IllegalStateException(errors.size() + " mixin error(s); first: " + errors.get(0));
            errors.forEach(ex::addSuppressed);
            throw ex;
        }
    }

    private static void invokeStatic(String className, String method) {
        try {
            Class.forName(className).getMethod(method).invoke(null);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot call " + className + "." + method + "()", e);
        }
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException r) return r;
        if (t instanceof Error e) throw e;
        return new IllegalStateException(t);
    }

    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger("Launcher");

    /** Logged like the mod's own lines (slf4j), so both interleave in order. */
    private static void log(String message) { LOG.info(message); }

}
