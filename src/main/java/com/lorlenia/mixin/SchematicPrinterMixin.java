package com.lorlenia.mixin;

import com.lorlenia.content.insulator.MultiInsulatorBlock;
import com.simibubi.create.content.schematics.SchematicPrinter;
import com.simibubi.create.content.schematics.requirement.ItemRequirement;

import net.createmod.catnip.levelWrappers.SchematicLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Outside the entity stage, a {@link MultiInsulatorBlock} in a schematic is billed with the
 * block's own required items, taken from its state and block entity.
 */
@Mixin(value = SchematicPrinter.class, remap = false)
public abstract class SchematicPrinterMixin {

    @Shadow private SchematicLevel blockReader;

    @Shadow public abstract BlockPos getCurrentTarget();

    @Shadow public abstract SchematicPrinter.PrintStage getPrintStage();

    // require = 0: the hook is optional and skipped if the target isn't found.
    @Inject(method = "getCurrentRequirement", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void lorlenia$billMountedInsulators(CallbackInfoReturnable<ItemRequirement> cir) {
        // The entity stage keeps Create's own billing, and so does a missing reader or target.
        if (getPrintStage() == SchematicPrinter.PrintStage.ENTITIES || blockReader == null) return;
        BlockPos target = getCurrentTarget();
        if (target == null) return;
        BlockState state = blockReader.m_8055_(target);
        // Any other block falls through to Create's own requirement logic.
        if (state.m_60734_() instanceof MultiInsulatorBlock host)
            cir.setReturnValue(host.getRequiredItems(state, blockReader.m_7702_(target)));
    }
}
