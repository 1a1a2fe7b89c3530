// Stand-in for Sable's read-only pose (dev.ryanhcode.sable.companion.math), for building and running Lightworks without the game.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniondc;
import org.joml.Vector3dc;

/**
 * Where a sub-level's plot lies in the world: a plot point p goes to
 * position + orientation * (scale * (p - rotationPoint)).
 */
public interface Pose3dc {
    Vector3dc position();

    Quaterniondc orientation();

    Vector3dc scale();

    Vector3dc rotationPoint();

    Vec3 transformPosition(Vec3 point);

    Vec3 transformNormal(Vec3 normal);

    Vec3 transformPositionInverse(Vec3 point);

    Vec3 transformNormalInverse(Vec3 normal);
}
