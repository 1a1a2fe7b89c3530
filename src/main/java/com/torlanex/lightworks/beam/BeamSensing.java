package com.torlanex.lightworks.beam;

/**
 * Shared sampling math for "is this lens lit by that beam". Fully static
 * over plain doubles so every caller gets identical answers.
 */
public final class BeamSensing {

    private BeamSensing() {}

    /**
     * Light that a beam from ({@code originX, originY, originZ}) along
     * ({@code axisX, axisY, axisZ}) delivers to a lens at ({@code lensX, lensY, lensZ})
     * with outward face normal ({@code faceX, faceY, faceZ}), using the default beam frame.
     */
    public static double light(
            double lensX, double lensY, double lensZ,
            double faceX, double faceY, double faceZ,
            double originX, double originY, double originZ,
            double axisX, double axisY, double axisZ,
            ConeFalloff shape, double lensHalf, double range) {
        return light(
                lensX, lensY, lensZ,
                faceX, faceY, faceZ,
                originX, originY, originZ,
                axisX, axisY, axisZ,
                null,
                shape, lensHalf, range);
    }

    /**
     * As above, but with an explicit side hint for the beam frame
     * (see {@link BeamFrame#side(double, double, double, double[])}).
     */
    public static double light(
            double lensX, double lensY, double lensZ,
            double faceX, double faceY, double faceZ,
            double originX, double originY, double originZ,
            double axisX, double axisY, double axisZ,
            double[] sideHint,
            ConeFalloff shape, double lensHalf, double range) {
        // Here (dx, dy, dz) points from the beam's origin to the lens, as the shape expects.
        double dx = lensX - originX;
        double dy = lensY - originY;
        double dz = lensZ - originZ;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // A zero distance is excluded so the face test below never divides by zero; points beyond
        // range get nothing.
        if (distance <= 1.0e-6 || distance > range) {
            return 0.0;
        }
        // A beam whose origin is behind the lens face does not reach it.
        if ((dx * faceX + dy * faceY + dz * faceZ) / distance >= 0.0) {
            return 0.0;
        }
        double[] u = BeamFrame.side(axisX, axisY, axisZ, sideHint);
        double[] v = BeamFrame.up(axisX, axisY, axisZ, u);
        // The clamp keeps the result non-negative whatever the shape returns.
        return Math.max(0.0, shape.lightInBeam(dx, dy, dz, axisX, axisY, axisZ, u[0], u[1], u[2], v[0], v[1], v[2], lensHalf));
    }

    /** Redstone signal (0..15) for a light level, scaled by a brightness of 0..15. */
    public static int signal(double light, int brightness) {
        // Brightness is clamped to 0..15. For example, light 10 at brightness 12 gives 8.0, which
        // is signal 8.
        double value = light * Math.max(0, Math.min(15, brightness)) / 15.0;
        // Values up to 0.01 are treated as unlit. Above that, a value such as 0.3 still gives
        // signal 1.
        if (value <= 0.01) {
            return 0;
        }
        // A lit point never rounds down to 0.
        return (int) Math.max(1L, Math.min(15L, Math.round(value)));
    }
}
