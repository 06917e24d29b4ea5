/*
 * Maps each InteractionResult constant onto an ItemInteractionResult through one exhaustive
 * switch.
 */
package com.lorlenia.compat;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;

public final class UseCompat {

    public static ItemInteractionResult item(InteractionResult r) {
        return switch (r) {
            // Both success variants yield SUCCESS, dropping the no-item-used distinction.
            case SUCCESS, SUCCESS_NO_ITEM_USED -> ItemInteractionResult.SUCCESS;
            case CONSUME -> ItemInteractionResult.CONSUME;
            case CONSUME_PARTIAL -> ItemInteractionResult.CONSUME_PARTIAL;
            case FAIL -> ItemInteractionResult.FAIL;
            // PASS continues to the default block interaction.
            case PASS -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        };
    }

    private UseCompat() {}
}
