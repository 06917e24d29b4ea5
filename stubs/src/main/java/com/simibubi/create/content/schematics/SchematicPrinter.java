// Stand-in for Create's com.simibubi.create.content.schematics.SchematicPrinter: walks a schematic block by block and says what each costs.
package com.simibubi.create.content.schematics;

import java.util.List;

import com.simibubi.create.content.schematics.requirement.ItemRequirement;

import net.createmod.catnip.levelWrappers.SchematicLevel;
import net.minecraft.core.BlockPos;

public class SchematicPrinter {
    public enum PrintStage {
        BLOCKS, DEFERRED_BLOCKS, ENTITIES
    }

    private SchematicLevel blockReader;
    private List<BlockPos> positions = List.of();
    private int index = -1;
    private BlockPos currentPos;
    private PrintStage printStage = PrintStage.BLOCKS;

    public void loadSchematic(SchematicLevel level) {
        blockReader = level;
        positions = level.getAllPositions();
        index = -1;
        currentPos = null;
        printStage = PrintStage.BLOCKS;
    }

    /** Moves to the next block of the schematic; past the last block the printer enters the entity stage. */
    public boolean advanceCurrentPos() {
        if (blockReader == null) return false;
        index++;
        // Goes straight from BLOCKS to ENTITIES; Create's printer passes through DEFERRED_BLOCKS
        // first.
        if (index >= positions.size()) {
            currentPos = null;
            printStage = PrintStage.ENTITIES;
            return false;
        }
        currentPos = positions.get(index);
        return true;
    }

    public BlockPos getCurrentTarget() {
        return currentPos;
    }

    public PrintStage getPrintStage() {
        return printStage;
    }

    /** The items printing the current target costs. */
    public ItemRequirement getCurrentRequirement() {
        if (printStage == PrintStage.ENTITIES || blockReader == null || currentPos == null)
            return ItemRequirement.NONE;
        return ItemRequirement.of(blockReader.m_8055_(currentPos), blockReader.m_7702_(currentPos));
    }
}
