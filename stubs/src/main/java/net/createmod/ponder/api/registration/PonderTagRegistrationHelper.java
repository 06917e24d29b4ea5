// Stand-in for Ponder's net.createmod.ponder.api.registration.PonderTagRegistrationHelper: registers tags and what they hold.
package net.createmod.ponder.api.registration;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public interface PonderTagRegistrationHelper<T> {
    <S> PonderTagRegistrationHelper<S> withKeyFunction(Function<S, T> keyGen);

    TagBuilder registerTag(ResourceLocation location);

    TagContents<T> addToTag(ResourceLocation tag);

    interface TagBuilder {
        TagBuilder title(String title);

        TagBuilder description(String description);

        TagBuilder item(ItemLike item, boolean useAsIcon, boolean useAsMainItem);

        TagBuilder addToIndex();

        void register();
    }

    interface TagContents<T> {
        TagContents<T> add(T component);
    }
}
