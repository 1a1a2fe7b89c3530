// Stand-in for Sable's client sub-level view (dev.ryanhcode.sable.companion), for building and running Lightworks without the game.
package dev.ryanhcode.sable.companion;

import dev.ryanhcode.sable.companion.math.Pose3dc;

public interface ClientSubLevelAccess extends SubLevelAccess {
    /** The pose between the last and the current tick, for drawing. */
    Pose3dc renderPose(float partialTick);
}
