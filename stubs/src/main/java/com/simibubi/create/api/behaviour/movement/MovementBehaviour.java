// Stand-in for Create's MovementBehaviour (com.simibubi.create.api.behaviour.movement), for building and running Lightworks without the game.
package com.simibubi.create.api.behaviour.movement;

import com.simibubi.create.api.registry.SimpleRegistry;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.simibubi.create.content.contraptions.render.ContraptionMatrices;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;
import com.tterrag.registrate.util.nullness.NonNullConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

/** What a block does while it rides a contraption: ticked with its {@link MovementContext} on both sides. */
public interface MovementBehaviour {

    SimpleRegistry<Block, MovementBehaviour> REGISTRY = SimpleRegistry.create();

    /** For Registrate's {@code onRegister}: attaches the behaviour to the block. */
    static <B extends Block> NonNullConsumer<? super B> movementBehaviour(MovementBehaviour behaviour) {
        return block -> REGISTRY.register(block, behaviour);
    }

    default boolean isActive(MovementContext context) {
        return !context.disabled;
    }

    /** Whether {@link #tick} runs while the contraption is disabled too. */
    default boolean mustTickWhileDisabled() {
        return false;
    }

    default void startMoving(MovementContext context) {}

    default void tick(MovementContext context) {}

    default void visitNewPosition(MovementContext context, BlockPos pos) {}

    default void stopMoving(MovementContext context) {}

    default void renderInContraption(MovementContext context, VirtualRenderWorld renderWorld,
        ContraptionMatrices matrices, MultiBufferSource buffer) {}
}
