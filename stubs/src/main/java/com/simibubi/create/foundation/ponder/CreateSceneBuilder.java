// Stand-in for Create's com.simibubi.create.foundation.ponder.CreateSceneBuilder: the scene builder with Create's kinetic instructions.
package com.simibubi.create.foundation.ponder;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.Selection;
import net.createmod.ponder.foundation.PonderSceneBuilder;
import net.minecraft.core.BlockPos;

/**
 * Builds into the given builder's scene, but setKineticSpeed only passes a text line to record,
 * whereas Create's instruction changes the speed of the selected kinetic blocks.
 */
public class CreateSceneBuilder extends PonderSceneBuilder {
    private final WorldInstructions world;
    private final EffectInstructions effects;

    /** Builds into the same scene as {@code baseSceneBuilder}. */
    public CreateSceneBuilder(SceneBuilder baseSceneBuilder) {
        super(baseSceneBuilder.getScene());
        this.world = new WorldInstructions();
        this.effects = new EffectInstructions();
    }

    @Override
    public WorldInstructions world() {
        return world;
    }

    @Override
    public EffectInstructions effects() {
        return effects;
    }

    public class WorldInstructions extends PonderWorldInstructions {
        public void setKineticSpeed(Selection selection, float speed) {
            record("setKineticSpeed " + selection + " " + speed);
        }
    }

    public class EffectInstructions extends PonderEffectInstructions {
        public void rotationDirectionIndicator(BlockPos pos) {
            record("rotationDirectionIndicator " + pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_());
        }

        public void rotationSpeedIndicator(BlockPos pos) {
            record("rotationSpeedIndicator " + pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_());
        }
    }
}
