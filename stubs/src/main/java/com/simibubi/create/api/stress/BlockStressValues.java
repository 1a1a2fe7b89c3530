// Stand-in for Create's BlockStressValues (com.simibubi.create.api.stress), for building and running Lightworks without the game.
package com.simibubi.create.api.stress;

import com.simibubi.create.api.registry.SimpleRegistry;

import java.util.function.DoubleSupplier;

import net.minecraft.world.level.block.Block;

/** Stress impact (per rpm) of kinetic blocks. */
public final class BlockStressValues {

    public static final SimpleRegistry<Block, DoubleSupplier> IMPACTS = SimpleRegistry.create();

    private BlockStressValues() {}

    public static double getImpact(Block block) {
        DoubleSupplier value = IMPACTS.get(block);
        return value == null ? 0 : value.getAsDouble();
    }
}
