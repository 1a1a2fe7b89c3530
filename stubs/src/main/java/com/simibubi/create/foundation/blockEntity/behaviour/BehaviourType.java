// Stand-in for Create's BehaviourType (com.simibubi.create.foundation.blockEntity.behaviour), for building and running Lightworks without the game.
package com.simibubi.create.foundation.blockEntity.behaviour;

/** A key for one kind of behaviour in a smart block entity; compared by identity. */
public class BehaviourType<T extends BlockEntityBehaviour> {

    private final String name;

    public BehaviourType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
