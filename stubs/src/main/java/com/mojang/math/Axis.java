// Stand-in for Mojang's Axis (com.mojang.math), for building and running Lightworks without the game.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis that makes quaternions turning about it. */
@FunctionalInterface
public interface Axis {
    Axis XP = rad -> new Quaternionf().rotationX(rad);
    Axis YP = rad -> new Quaternionf().rotationY(rad);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
