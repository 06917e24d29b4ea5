// Stand-in for Create's com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType: the key a behaviour is found by.
package com.simibubi.create.foundation.blockEntity.behaviour;

public class BehaviourType<T extends BlockEntityBehaviour> {
    private final String name;

    public BehaviourType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "BehaviourType[" + name + "]";
    }
}
