// Stand-in for Sable's sub-level (dev.ryanhcode.sable.sublevel), for building and running Lightworks without the game.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.ClientSubLevelAccess;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.companion.math.Pose3dc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A box of blocks (its plot, from min to max inclusive) in a level, shown in the world at its pose.
 * The host moves it with setPose once a tick; the pose before that becomes the last pose.
 */
public final class SubLevel implements ClientSubLevelAccess {
    private final Level level;
    private final BlockPos min;
    private final BlockPos max;
    private Pose3d pose;
    private Pose3d lastPose;

    public SubLevel(Level level, BlockPos min, BlockPos max, Pose3dc pose) {
        this.level = level;
        this.min = min;
        this.max = max;
        this.pose = Pose3d.copyOf(pose);
        this.lastPose = this.pose;
    }

    public Level level() {
        return level;
    }

    public boolean contains(BlockPos pos) {
        return pos.getX() >= min.getX() && pos.getY() >= min.getY() && pos.getZ() >= min.getZ()
                && pos.getX() <= max.getX() && pos.getY() <= max.getY() && pos.getZ() <= max.getZ();
    }

    public boolean contains(Vec3 point) {
        return point.x >= min.getX() && point.y >= min.getY() && point.z >= min.getZ()
                && point.x < max.getX() + 1 && point.y < max.getY() + 1 && point.z < max.getZ() + 1;
    }

    public void setPose(Pose3dc next) {
        lastPose = pose;
        pose = Pose3d.copyOf(next);
    }

    @Override
    public Pose3dc logicalPose() {
        return pose;
    }

    @Override
    public Pose3dc lastPose() {
        return lastPose;
    }

    @Override
    public Pose3dc renderPose(float partialTick) {
        return Pose3d.lerp(lastPose, pose, partialTick);
    }
}
