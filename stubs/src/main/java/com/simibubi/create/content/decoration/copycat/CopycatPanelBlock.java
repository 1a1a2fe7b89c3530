// Stand-in for Create's CopycatPanelBlock (com.simibubi.create.content.decoration.copycat), for building and running Lightworks without the game.
package com.simibubi.create.content.decoration.copycat;

import net.minecraft.world.level.block.Block;

/** A thin panel that takes the look of another block. */
public class CopycatPanelBlock extends Block {

    public CopycatPanelBlock(Properties properties) {
        super(properties);
    }
}
