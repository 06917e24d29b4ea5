package com.lorlenia.content.rubber;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.Nullable;

/**
 * Rubber tree log/wood — a {@link RotatedPillarBlock} with an optional
 * stripped-log variant.
 */
public class RubberLogBlock extends RotatedPillarBlock {

    /** Optional axe-strip target; {@code null} disables stripping for this log. */
    @Nullable
    private final Supplier<? extends Block> stripped;

    /**
     * Stripped target is held as a supplier so the target block need not exist yet when this log
     * is built; pass null for no stripped form.
     */
    public RubberLogBlock(BlockBehaviour.Properties props, @Nullable Supplier<? extends Block> stripped) {
        super(props);
        this.stripped = stripped;
    }

    /** The stripped log this becomes under an axe, or {@code null} if it can't be stripped. */
    @Nullable
    public Block stripped() {
        // Resolved on each call rather than once at construction.
        return stripped == null ? null : stripped.get();
    }
}
