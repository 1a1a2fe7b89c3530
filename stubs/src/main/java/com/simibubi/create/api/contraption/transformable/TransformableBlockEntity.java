// Stand-in for Create's TransformableBlockEntity (com.simibubi.create.api.contraption.transformable), for building and running Lightworks without the game.
package com.simibubi.create.api.contraption.transformable;

import com.simibubi.create.content.contraptions.StructureTransform;

import net.minecraft.world.level.block.entity.BlockEntity;

/** A block entity told how it was moved and turned when a contraption sets it down. */
public interface TransformableBlockEntity {

    void transform(BlockEntity blockEntity, StructureTransform transform);
}
