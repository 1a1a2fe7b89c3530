// Stand-in for Create's KineticBlock (com.simibubi.create.content.kinetics.base), for building and running Lightworks without the game.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.world.level.block.Block;

/** A block that is part of a kinetic network. */
public abstract class KineticBlock extends Block implements IRotate {

    public KineticBlock(Properties properties) {
        super(properties);
    }
}
