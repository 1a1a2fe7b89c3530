// Stand-in for Sable's sub-level view (dev.ryanhcode.sable.companion), for building and running Lightworks without the game.
package dev.ryanhcode.sable.companion;

import dev.ryanhcode.sable.companion.math.Pose3dc;

public interface SubLevelAccess {
    /** The pose of the current tick. */
    Pose3dc logicalPose();

    /** The pose of the tick before. */
    Pose3dc lastPose();
}
