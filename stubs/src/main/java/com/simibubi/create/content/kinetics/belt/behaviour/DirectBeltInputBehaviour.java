// Stand-in for Create's com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour: lets belts and funnels hand items straight into a block's inventory.
package com.simibubi.create.content.kinetics.belt.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

/**
 * Takes no items here, unlike Create's behaviour.
 */
public class DirectBeltInputBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<DirectBeltInputBehaviour> TYPE = new BehaviourType<>("direct_belt_input");

    public DirectBeltInputBehaviour(SmartBlockEntity be) {
        super(be);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }
}
