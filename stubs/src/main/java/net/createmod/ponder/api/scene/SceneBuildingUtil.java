// Stand-in for Ponder's scene building helpers (net.createmod.ponder.api.scene), for building and running Lightworks without the game.
package net.createmod.ponder.api.scene;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public final class SceneBuildingUtil {
    private final SelectionUtil select = new SelectionUtil();
    private final VectorUtil vector = new VectorUtil();

    public SelectionUtil select() {
        return select;
    }

    public VectorUtil vector() {
        return vector;
    }

    public static final class SelectionUtil {
        public Selection position(BlockPos pos) {
            return new Selection(List.of(pos));
        }

        /** Every block of the box with these two corners. */
        public Selection fromTo(BlockPos from, BlockPos to) {
            return new Selection(BlockPos.betweenClosed(from, to));
        }
    }

    public static final class VectorUtil {
        public Vec3 centerOf(BlockPos pos) {
            return Vec3.atCenterOf(pos);
        }

        public Vec3 topOf(BlockPos pos) {
            return blockSurface(pos, Direction.UP);
        }

        /** The centre of one face of the block. */
        public Vec3 blockSurface(BlockPos pos, Direction face) {
            return Vec3.atCenterOf(pos).add(Vec3.atLowerCornerOf(face.getNormal()).scale(0.5));
        }
    }
}
