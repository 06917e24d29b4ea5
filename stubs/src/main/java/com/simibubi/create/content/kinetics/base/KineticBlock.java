// Stand-in for Create's com.simibubi.create.content.kinetics.base.KineticBlock: a block that is part of a kinetic network.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.world.level.block.Block;

public abstract class KineticBlock extends Block implements IRotate {
    public KineticBlock(Properties properties) {
        super(properties);
    }
}
