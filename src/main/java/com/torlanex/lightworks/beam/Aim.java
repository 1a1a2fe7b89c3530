package com.torlanex.lightworks.beam;

/**
 * An absolute beam direction relative to a block's facing: yaw turns around
 * the facing axis and elevation tilts toward it (0 = lying in the plane
 * perpendicular to the facing; 90 = straight along it). Yaw is normalised to
 * [0,360); elevation clamps to [0,90], so the beam always points outward.
 */
public record Aim(int yaw, int elevation) {

    public static final Aim STRAIGHT = new Aim(0, 90);

    public Aim {
        // floorMod keeps negative yaw in range, so -90 becomes 270 rather than staying negative.
        yaw = Math.floorMod(yaw, 360);
        elevation = Math.max(0, Math.min(90, elevation));
        // At 90 every yaw gives the same direction, so yaw is forced to 0 and equal directions
        // compare equal.
        if (elevation == 90) {
            yaw = 0; // straight along the facing — direction has no yaw
        }
    }

    /** Beam direction for the given facing and this aim's angles. */
    public double[] direction(int fx, int fy, int fz) {
        return direction(fx, fy, fz, yaw, elevation);
    }

    /** Beam direction for the given facing and arbitrary angles. */
    public static double[] direction(int fx, int fy, int fz, double yawDegrees, double elevationDegrees) {
        // Returning the facing exactly avoids trig rounding, since cos of 90 degrees in doubles is
        // not exactly 0.
        if (elevationDegrees >= 90.0) {
            return new double[] {fx, fy, fz};
        }
        // For a unit axis facing, the reference and its cross product with the facing are unit
        // vectors perpendicular to the facing and to each other.
        double[] r = reference(fy);
        double[] s = cross(fx, fy, fz, r);
        // Spherical orbit: swing around the facing axis from the reference,
        // then tilt toward the facing by the elevation.
        double yaw = Math.toRadians(yawDegrees);
        double elevation = Math.toRadians(elevationDegrees);
        double flat = Math.cos(elevation);
        double up = Math.sin(elevation);
        double cy = Math.cos(yaw);
        double sy = Math.sin(yaw);
        return new double[] {
                flat * (cy * r[0] + sy * s[0]) + up * fx,
                flat * (cy * r[1] + sy * s[1]) + up * fy,
                flat * (cy * r[2] + sy * s[2]) + up * fz,
        };
    }

    /**
     * Nearest representable aim for a direction: a direction behind the facing
     * is mirrored in front of it. A near-zero vector reads as {@link #STRAIGHT}.
     */
    public static Aim fromDirection(int fx, int fy, int fz, double dx, double dy, double dz) {
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // A near-zero vector cannot be normalised, so it falls back to STRAIGHT.
        if (length < 1.0e-9) {
            return STRAIGHT;
        }
        dx /= length;
        dy /= length;
        dz /= length;
        double along = dx * fx + dy * fy + dz * fz;
        if (along < 0.0) {
            // Reflects across the plane perpendicular to the facing: d - 2(d·f)f. With facing
            // (0,1,0), (0,-1,0) becomes (0,1,0).
            dx -= 2.0 * along * fx;
            dy -= 2.0 * along * fy;
            dz -= 2.0 * along * fz;
            along = -along;
        }
        double[] r = reference(fy);
        double[] s = cross(fx, fy, fz, r);
        double onR = dx * r[0] + dy * r[1] + dz * r[2];
        double onS = dx * s[0] + dy * s[1] + dz * s[2];
        // The min guards asin against rounding that pushes along just above 1, which would give
        // NaN.
        int elevation = (int) Math.round(Math.toDegrees(Math.asin(Math.min(1.0, along))));
        // atan2 gives (-180, 180]; the constructor wraps negative yaw into [0, 360).
        int yaw = (int) Math.round(Math.toDegrees(Math.atan2(onS, onR)));
        return new Aim(yaw, elevation);
    }

    /** Orbit reference (yaw 0): north for vertical facings, else up. */
    public static double[] reference(int fy) {
        return fy != 0 ? new double[] {0, 0, -1} : new double[] {0, 1, 0};
    }

    /** Companion direction: {@code facing × reference}. */
    public static double[] side(int fx, int fy, int fz) {
        return cross(fx, fy, fz, reference(fy));
    }

    private static double[] cross(int fx, int fy, int fz, double[] r) {
        return new double[] {
                fy * r[2] - fz * r[1],
                fz * r[0] - fx * r[2],
                fx * r[1] - fy * r[0],
        };
    }
}
