// Stand-in for Minecraft's FluidState (net.minecraft.world.level.material), for building and running Lightworks without the game.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The fluid in a block: a still source, eight ninths high unless more of it lies on top. */
public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) {
        this.type = type;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }

    public boolean isSource() {
        return !isEmpty();
    }

    public boolean is(Fluid fluid) {
        return type == fluid;
    }

    public float getHeight(BlockGetter level, BlockPos pos) {
        if (isEmpty()) return 0;
        return level.getFluidState(pos.above()).is(type) ? 1 : 8 / 9f;
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return isEmpty() ? Shapes.empty() : Shapes.box(0, 0, 0, 1, getHeight(level, pos), 1);
    }
}
