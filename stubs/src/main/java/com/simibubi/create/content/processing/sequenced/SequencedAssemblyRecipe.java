// Stand-in for Create's com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe: a chain of steps, each turning the part-made item one step further, looped, ending in the result.
package com.simibubi.create.content.processing.sequenced;

import com.simibubi.create.content.processing.recipe.ProcessingOutput;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SequencedAssemblyRecipe {
    /** Tag on the part-made item: {id, Step, Progress}. */
    public static final String TAG = "SequencedAssembly";

    private final ResourceLocation id;
    private final ItemStack transitionalItem;
    private final int stepsPerLoop;
    private final int loops;
    private final ProcessingOutput result;

    public SequencedAssemblyRecipe(ResourceLocation id, ItemStack transitionalItem, int stepsPerLoop, int loops,
                                   ProcessingOutput result) {
        this.id = id;
        this.transitionalItem = transitionalItem;
        this.stepsPerLoop = Math.max(1, stepsPerLoop);
        this.loops = Math.max(1, loops);
        this.result = result;
    }

    public int totalSteps() {
        return stepsPerLoop * loops;
    }

    /** Steps already done on {@code stack} under this recipe; 0 for a stack not started. */
    public int getStep(ItemStack stack) {
        CompoundTag tag = stack.m_41737_(TAG);
        if (tag == null || !id.toString().equals(tag.m_128461_("id"))) return 0;
        return tag.m_128451_("Step");
    }

    /**
     * One step done on {@code input}: the part-made item one step further on, or, after the last
     * step of the last loop, the rolled result.
     */
    public ItemStack advance(ItemStack input) {
        int step = getStep(input) + 1;
        // A single output is rolled here; Create picks one from the recipe's weighted result pool.
        if (step >= totalSteps()) return result.rollOutput();
        ItemStack advanced = transitionalItem.m_41777_();
        advanced.m_41764_(1);
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", id.toString());
        tag.m_128405_("Step", step);
        tag.m_128350_("Progress", step / (float) totalSteps());
        advanced.m_41784_().m_128365_(TAG, tag);
        return advanced;
    }
}
