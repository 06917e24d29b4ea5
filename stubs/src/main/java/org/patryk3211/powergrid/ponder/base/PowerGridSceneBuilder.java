// Stand-in for org.patryk3211.powergrid.ponder.base.PowerGridSceneBuilder: Create's scene builder plus electric() instructions (wire links between terminals), recorded into the scene.
package org.patryk3211.powergrid.ponder.base;

import com.simibubi.create.foundation.ponder.CreateSceneBuilder;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.minecraft.core.BlockPos;

public class PowerGridSceneBuilder extends CreateSceneBuilder {
    private final ElectricInstructions electric = new ElectricInstructions();

    public PowerGridSceneBuilder(SceneBuilder baseSceneBuilder) {
        super(baseSceneBuilder);
    }

    public ElectricInstructions electric() {
        return electric;
    }

    public class ElectricInstructions {
        /** Shows a wire between terminal {@code terminal1} of the block at {@code pos1} and terminal {@code terminal2} at {@code pos2}. */
        public void connect(BlockPos pos1, int terminal1, BlockPos pos2, int terminal2) {
            record("electric.connect " + pos1.m_123341_() + "," + pos1.m_123342_() + "," + pos1.m_123343_() + "#" + terminal1
                    + " " + pos2.m_123341_() + "," + pos2.m_123342_() + "," + pos2.m_123343_() + "#" + terminal2);
        }
    }
}
