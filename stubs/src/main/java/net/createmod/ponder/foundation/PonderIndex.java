// Stand-in for Ponder's net.createmod.ponder.foundation.PonderIndex: holds the plugins, their storyboards and tags, and builds scenes.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/**
 * Keeps one shared registry: plugins are added with addPlugin, and registerAll clears earlier
 * storyboards and tags, then hands each plugin scene and tag helpers that write into the shared
 * lists under the PonderIndex class lock. A tag is created the first time anything names it,
 * whether through a storyboard, addToTag or register. build runs a storyboard against a recording
 * builder whose scene takes the entry's first component, or null when there is none.
 */
public final class PonderIndex {
    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static final List<StoryBoardEntry> STORY_BOARDS = new ArrayList<>();
    private static final Map<ResourceLocation, Tag> TAGS = new LinkedHashMap<>();

    private PonderIndex() {}

    /** One registered storyboard with the components that open it and its tags. */
    public record StoryBoardEntry(String namespace, String schematic, PonderStoryBoard storyBoard,
                                  List<ResourceLocation> components, List<ResourceLocation> tags) {}

    /** A tag: its text, icon, whether it shows in the index, and the components it holds. */
    public static final class Tag {
        private final ResourceLocation id;
        private ItemLike icon, mainItem;
        private boolean inIndex, registered;
        private final Set<ResourceLocation> components = new LinkedHashSet<>();

        Tag(ResourceLocation id) {
            this.id = id;
        }

        public ResourceLocation getId() { return id; }
        /** Title and description from the lang file, {@code <namespace>.ponder.tag.<tag>[.description]}; a missing one shows as its key. */
        public String getTitle() { return Component.m_237115_(id.m_135827_() + ".ponder.tag." + id.m_135815_()).getString(); }
        public String getDescription() { return Component.m_237115_(id.m_135827_() + ".ponder.tag." + id.m_135815_() + ".description").getString(); }
        public ItemLike getIcon() { return icon; }
        public boolean isInIndex() { return inIndex; }
        /** True once a plugin registered the tag itself (not only added components to it). */
        public boolean isRegistered() { return registered; }
        public Set<ResourceLocation> getComponents() { return Collections.unmodifiableSet(components); }
    }

    public static synchronized void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
    }

    public static synchronized List<PonderPlugin> getPlugins() {
        return List.copyOf(PLUGINS);
    }

    /** Runs every plugin's scene and tag registration, replacing what an earlier run registered. */
    public static synchronized void registerAll() {
        STORY_BOARDS.clear();
        TAGS.clear();
        for (PonderPlugin plugin : PLUGINS) {
            plugin.registerScenes(new SceneHelper<>(plugin.getModId(), Function.identity()));
            plugin.registerTags(new TagHelper<>(Function.identity()));
        }
    }

    public static synchronized List<StoryBoardEntry> getStoryBoards() {
        return List.copyOf(STORY_BOARDS);
    }

    /** Registered tags, the ones never given a title included (those only had components added). */
    public static synchronized Map<ResourceLocation, Tag> getTags() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(TAGS));
    }

    /** Builds one storyboard into a scene. */
    public static PonderScene build(StoryBoardEntry entry) {
        PonderScene scene = new PonderScene(entry.namespace(), entry.schematic(),
                entry.components().isEmpty() ? null : entry.components().get(0));
        entry.storyBoard().program(new PonderSceneBuilder(scene), new SceneBuildingUtil());
        return scene;
    }

    /** Builds every registered storyboard, in registration order. */
    public static synchronized List<PonderScene> buildAll() {
        List<PonderScene> scenes = new ArrayList<>();
        for (StoryBoardEntry entry : STORY_BOARDS) scenes.add(build(entry));
        return scenes;
    }

    private static Tag tag(ResourceLocation id) {
        return TAGS.computeIfAbsent(id, Tag::new);
    }

    private static final class SceneHelper<T> implements PonderSceneRegistrationHelper<T> {
        private final String namespace;
        private final Function<T, ResourceLocation> key;

        SceneHelper(String namespace, Function<T, ResourceLocation> key) {
            this.namespace = namespace;
            this.key = key;
        }

        @Override
        public <S> PonderSceneRegistrationHelper<S> withKeyFunction(Function<S, T> keyGen) {
            return new SceneHelper<>(namespace, keyGen.andThen(key));
        }

        private void add(List<ResourceLocation> components, String schematic, PonderStoryBoard board, ResourceLocation[] tags) {
            synchronized (PonderIndex.class) {
                STORY_BOARDS.add(new StoryBoardEntry(namespace, schematic, board, List.copyOf(components), List.of(tags)));
                for (ResourceLocation t : tags)
                    tag(t).components.addAll(components);
            }
        }

        @Override
        public void addStoryBoard(T component, String schematicLocation, PonderStoryBoard storyBoard, ResourceLocation... tags) {
            add(List.of(key.apply(component)), schematicLocation, storyBoard, tags);
        }

        @Override
        @SafeVarargs
        public final MultiSceneBuilder forComponents(T... components) {
            return forComponents(java.util.Arrays.asList(components));
        }

        @Override
        public MultiSceneBuilder forComponents(Iterable<? extends T> components) {
            List<ResourceLocation> ids = new ArrayList<>();
            for (T c : components) ids.add(key.apply(c));
            return new MultiSceneBuilder() {
                @Override
                public MultiSceneBuilder addStoryBoard(String schematicLocation, PonderStoryBoard storyBoard, ResourceLocation... tags) {
                    add(ids, schematicLocation, storyBoard, tags);
                    return this;
                }
            };
        }
    }

    private static final class TagHelper<T> implements PonderTagRegistrationHelper<T> {
        private final Function<T, ResourceLocation> key;

        TagHelper(Function<T, ResourceLocation> key) {
            this.key = key;
        }

        @Override
        public <S> PonderTagRegistrationHelper<S> withKeyFunction(Function<S, T> keyGen) {
            return new TagHelper<>(keyGen.andThen(key));
        }

        @Override
        public TagBuilder registerTag(ResourceLocation location) {
            Tag built = new Tag(location);
            return new TagBuilder() {
                @Override
                public TagBuilder title(String title) {
                    return this;
                }

                @Override
                public TagBuilder description(String description) {
                    return this;
                }

                @Override
                public TagBuilder item(ItemLike item, boolean useAsIcon, boolean useAsMainItem) {
                    if (useAsIcon) built.icon = item;
                    if (useAsMainItem) built.mainItem = item;
                    return this;
                }

                @Override
                public TagBuilder addToIndex() {
                    built.inIndex = true;
                    return this;
                }

                @Override
                public void register() {
                    synchronized (PonderIndex.class) {
                        Tag tag = tag(location);
                        tag.icon = built.icon;
                        tag.mainItem = built.mainItem;
                        tag.inIndex = built.inIndex;
                        tag.registered = true;
                    }
                }
            };
        }

        @Override
        public TagContents<T> addToTag(ResourceLocation tagId) {
            return new TagContents<T>() {
                @Override
                public TagContents<T> add(T component) {
                    synchronized (PonderIndex.class) {
                        tag(tagId).components.add(key.apply(component));
                    }
                    return this;
                }
            };
        }
    }
}
