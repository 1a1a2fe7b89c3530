// Stand-in for Sable's companion API (dev.ryanhcode.sable.companion), for building and running Lightworks without the game.
package dev.ryanhcode.sable.companion;

import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Knows the sub-levels of every level; a block or point in no sub-level's plot gets null. */
public final class SableCompanion {
    public static final SableCompanion INSTANCE = new SableCompanion();

    private final List<SubLevel> subLevels = new CopyOnWriteArrayList<>();

    private SableCompanion() {
    }

    public void add(SubLevel subLevel) {
        subLevels.add(subLevel);
    }

    @Nullable
    public SubLevelAccess getContaining(Level level, BlockPos pos) {
        for (SubLevel subLevel : subLevels) {
            if (subLevel.level() == level && subLevel.contains(pos)) {
                return subLevel;
            }
        }
        return null;
    }

    @Nullable
    public SubLevelAccess getContaining(Level level, Vec3 point) {
        for (SubLevel subLevel : subLevels) {
            if (subLevel.level() == level && subLevel.contains(point)) {
                return subLevel;
            }
        }
        return null;
    }

    /** The sub-level of the client's level holding the block. */
    @Nullable
    public ClientSubLevelAccess getContainingClient(BlockPos pos) {
        for (SubLevel subLevel : subLevels) {
            if (subLevel.level().isClientSide && subLevel.contains(pos)) {
                return subLevel;
            }
        }
        return null;
    }

    /** A plot point moved to where its sub-level shows it in the world; other points stay. */
    public Vec3 projectOutOfSubLevel(Level level, Vec3 point) {
        SubLevelAccess subLevel = getContaining(level, point);
        return subLevel == null ? point : subLevel.logicalPose().transformPosition(point);
    }
}
