package com.torlanex.lightworks.beam;

/**
 * The beam's cross-section frame: a 3×3 grid of corner nodes and a rim of rays
 * around it.
 *
 * <p>Grid index = {@code gv * 3 + gu} with {@code gu, gv} in {@code {0, 1, 2}}
 * (-1, 0, +1 in frame coordinates); the four sides hold 6 rim rays each:
 * index = side * 6 + i, side 0 = -v (u sweeping -1 → +1), 1 = +u (v →
 * +1), 2 = +v (u → -1), 3 = -u (v → -1).
 */
public final class BeamFrame {

    public static final int GRID = 3;
    public static final int RIM_PER_SIDE = 6;
    public static final int RIM = RIM_PER_SIDE * 4;

    private BeamFrame() {}

    /**
     * Unit "right" axis for a beam direction: horizontal (the direction crossed
     * with world up), with a stable +X pick for vertical beams.
     */
    public static double[] side(double ax, double ay, double az) {
        double horizontal = Math.sqrt(az * az + ax * ax);
        // A vertical beam has no horizontal part, so crossing with world up gives a zero vector;
        // +X is used instead.
        if (horizontal < 1e-4) {
            return new double[] {1, 0, 0};
        }
        // cross((ax,ay,az), (0,1,0)) = (-az, 0, ax)
        return new double[] {-az / horizontal, 0, ax / horizontal};
    }

    /**
     * Unit "right" axis for a beam direction from a hint: the hint with its
     * along-direction component projected out. A missing hint, or one
     * (nearly) parallel to the direction, falls back to the horizontal side.
     */
    public static double[] side(double ax, double ay, double az, double[] sideHint) {
        if (sideHint == null) {
            return side(ax, ay, az);
        }
        // The projection assumes a unit direction; otherwise some along-direction component is
        // left in the result.
        double along = sideHint[0] * ax + sideHint[1] * ay + sideHint[2] * az;
        double x = sideHint[0] - along * ax;
        double y = sideHint[1] - along * ay;
        double z = sideHint[2] - along * az;
        double length = Math.sqrt(x * x + y * y + z * z);
        // A hint parallel to the direction leaves almost nothing after projection and cannot be
        // normalised.
        if (length < 1e-4) {
            return side(ax, ay, az);
        }
        return new double[] {x / length, y / length, z / length};
    }

    /** "Up" axis, completing the frame: direction × side. */
    public static double[] up(double ax, double ay, double az, double[] side) {
        // The result is a unit vector only when the direction is unit length and perpendicular to
        // side.
        return new double[] {
                ay * side[2] - az * side[1],
                az * side[0] - ax * side[2],
                ax * side[1] - ay * side[0],
        };
    }

    // ---- 3x3 corner nodes ----

    /** u coordinate (-1, 0, +1) of corner {@code index} in row-major 3x3 order. */
    public static int cornerU(int index) {
        // This is the inverse of corner(): index 5 gives u = 1, v = 0, and corner(1, 0) = 5.
        return index % GRID - 1;
    }

    /** v coordinate (-1, 0, +1) of corner {@code index} in row-major 3x3 order. */
    public static int cornerV(int index) {
        return index / GRID - 1;
    }

    /** Index of corner node (u, v), u and v in {-1, 0, +1}. */
    public static int corner(int u, int v) {
        return (v + 1) * GRID + (u + 1);
    }

    // ---- rim rays ----

    /**
     * u coordinate of rim ray {@code k}, swept linearly around the four sides
     * in steps of 2/6 of a side.
     */
    public static double rimU(int k) {
        // t runs 0, 1/3, ... 5/3, so a side never reaches its end value; the next side's first ray
        // covers that corner. For example, k = 7 gives side 1, u = 1, v = -2/3.
        double t = 2.0 * (k % RIM_PER_SIDE) / RIM_PER_SIDE;
        switch (k / RIM_PER_SIDE) {
            case 0:
                return -1.0 + t; // -v side
            case 1:
                return 1.0; // +u side
            case 2:
                return 1.0 - t; // +v side
            default:
                return -1.0; // -u side
        }
    }

    /** v coordinate of rim ray {@code k} (see {@link #rimU(int)}). */
    public static double rimV(int k) {
        double t = 2.0 * (k % RIM_PER_SIDE) / RIM_PER_SIDE;
        switch (k / RIM_PER_SIDE) {
            case 0:
                return -1.0; // -v side
            case 1:
                return -1.0 + t; // +u side
            case 2:
                return 1.0; // +v side
            default:
                return 1.0 - t; // -u side
        }
    }
}
