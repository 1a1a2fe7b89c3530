// Stand-in for Create's ClipboardBlock (com.simibubi.create.content.equipment.clipboard), for building and running Lightworks without the game.
package com.simibubi.create.content.equipment.clipboard;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A clipboard laid on the floor. */
public class ClipboardBlock extends Block {

    public ClipboardBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return box(3, 0, 1, 13, 1, 15);
    }
}
