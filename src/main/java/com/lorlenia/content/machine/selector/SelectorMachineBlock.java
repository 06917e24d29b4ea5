package com.lorlenia.content.machine.selector;

import com.lorlenia.content.machine.PPGMachineBlock;
import com.lorlenia.registry.PPGRecipeTypes;

import java.util.function.Supplier;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A {@link PPGMachineBlock} whose recipe is chosen by an option selector. Option
 * {@code i} translates as {@code machine.lorlenia.<id>.option.<i>}.
 */
public class SelectorMachineBlock extends PPGMachineBlock<SelectorMachineBlockEntity> {

    private final String machineId;
    private final PPGRecipeTypes recipeType;
    private final int options;
    private final int inputSlots;
    /**
     * A supplier is stored so the entity type is only resolved when first needed, not while the
     * block is built.
     */
    private final Supplier<BlockEntityType<SelectorMachineBlockEntity>> blockEntityType;

    /**
     * inputSlots decides the block entity's input inventory size; options sets the selector range
     * 0 to options - 1.
     */
    public SelectorMachineBlock(BlockBehaviour.Properties properties, String machineId, PPGRecipeTypes recipeType, int options,
            int inputSlots, Supplier<BlockEntityType<SelectorMachineBlockEntity>> blockEntityType) {
        // The shaft connects on the back face only, where the rolling mill also takes one in front.
        super(properties, false);
        this.machineId = machineId;
        this.recipeType = recipeType;
        this.options = options;
        this.inputSlots = inputSlots;
        this.blockEntityType = blockEntityType;
    }

    /** Id used in the machine's lang keys and option labels. */
    public String machineId() { return machineId; }

    public PPGRecipeTypes recipeType() { return recipeType; }

    /** Number of options; {@link SelectorRecipe#selector()} is an index into them. */
    public int options() { return options; }

    public int inputSlots() { return inputSlots; }

    @Override
    public Class<SelectorMachineBlockEntity> getBlockEntityClass() {
        return SelectorMachineBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends SelectorMachineBlockEntity> getBlockEntityType() {
        // The supplier must yield the type registered for this block, or the block entity type and
        // block will not match.
        return blockEntityType.get();
    }
}
