// Stand-in for Ponder's net.createmod.ponder.api.registration.PonderSceneRegistrationHelper: registers storyboards for components.
package net.createmod.ponder.api.registration;

import java.util.function.Function;

import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;

public interface PonderSceneRegistrationHelper<T> {
    /** The same registry keyed by {@code S}, each key turned into a {@code T} by {@code keyGen}. */
    <S> PonderSceneRegistrationHelper<S> withKeyFunction(Function<S, T> keyGen);

    void addStoryBoard(T component, String schematicLocation, PonderStoryBoard storyBoard, ResourceLocation... tags);

    MultiSceneBuilder forComponents(T... components);

    MultiSceneBuilder forComponents(Iterable<? extends T> components);

    /** One storyboard shared by several components. */
    interface MultiSceneBuilder {
        MultiSceneBuilder addStoryBoard(String schematicLocation, PonderStoryBoard storyBoard, ResourceLocation... tags);
    }
}
