// Stand-in for Create's CasingBlock (com.simibubi.create.content.decoration.encasing), for building and running Lightworks without the game.
package com.simibubi.create.content.decoration.encasing;

import com.simibubi.create.content.equipment.wrench.IWrenchable;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** A full casing block; the wrench takes it up but does not turn it. */
public class CasingBlock extends Block implements IWrenchable {

    public CasingBlock(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        return InteractionResult.FAIL;
    }
}
