// Stand-in for LambDynamicLights' light behaviour (dev.lambdaurora.lambdynlights.api.behavior), for building and running Lightworks without the game.
package dev.lambdaurora.lambdynlights.api.behavior;

import net.minecraft.core.BlockPos;

/** A light that is not tied to an entity: it is asked for its light at each block inside its box. */
public interface DynamicLightBehavior {
    /** The light, 0 to 15, at a block; falloffRatio is how much light is lost per block. */
    double lightAtPos(BlockPos pos, double falloffRatio);

    BoundingBox getBoundingBox();

    /** True once after each change, so the blocks it lights are lit again. */
    boolean hasChanged();

    boolean isRemoved();

    /** Block bounds, both corners inclusive. */
    record BoundingBox(int startX, int startY, int startZ, int endX, int endY, int endZ) {
        public boolean contains(BlockPos pos) {
            return pos.getX() >= startX && pos.getX() <= endX && pos.getY() >= startY && pos.getY() <= endY
                    && pos.getZ() >= startZ && pos.getZ() <= endZ;
        }
    }
}
