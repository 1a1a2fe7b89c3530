// Stand-in for Create's CopycatStepBlock (com.simibubi.create.content.decoration.copycat), for building and running Lightworks without the game.
package com.simibubi.create.content.decoration.copycat;

import net.minecraft.world.level.block.Block;

/** A half-height step that takes the look of another block. */
public class CopycatStepBlock extends Block {

    public CopycatStepBlock(Properties properties) {
        super(properties);
    }
}
