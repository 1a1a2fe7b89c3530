package com.torlanex.lightworks.beam;

/**
 * A spot of light: peak {@code peak} at {@code (spotX, spotY, spotZ)}, fading
 * linearly with distance, cut off either beyond a surface point along its
 * direction or, when a normal is set, behind a surface face.
 */
public record BeamSpot(
        double spotX, double spotY, double spotZ,
        double surfaceX, double surfaceY, double surfaceZ,
        double dirX, double dirY, double dirZ,
        double peak,
        double normalX, double normalY, double normalZ) {

    /** How far behind the surface face a point must be to get no light. */
    public static final double BEHIND_FACE = 1.0;

    /** Depth offset up to which {@link #depthWeight} stays at full weight. */
    public static final double NEAR_DEPTH = 2.0;

    /** Depth offset at which {@link #depthWeight} reaches zero. */
    public static final double FAR_DEPTH = 4.0;

    /** Distance of a lamp's surface point along its direction. */
    private static final double FAR = 1000.0;

    /** Spot without a surface normal. */
    public BeamSpot(
            double spotX, double spotY, double spotZ,
            double surfaceX, double surfaceY, double surfaceZ,
            double dirX, double dirY, double dirZ, double peak) {
        // An all-zero normal selects the cutoff beyond the surface point along the direction in
        // lightAt.
        this(spotX, spotY, spotZ, surfaceX, surfaceY, surfaceZ, dirX, dirY, dirZ, peak, 0.0, 0.0, 0.0);
    }

    /**
     * Weight of a point at {@code depth} for a spot at {@code centreDepth}: full
     * within {@link #NEAR_DEPTH}, ramping linearly down to zero at {@link #FAR_DEPTH}.
     */
    public static double depthWeight(double centreDepth, double depth) {
        double off = Math.abs(depth - centreDepth);
        if (off <= NEAR_DEPTH) {
            return 1.0;
        }
        // Example: an offset of 3 gives (4 - 3) / (4 - 2) = 0.5.
        return off >= FAR_DEPTH ? 0.0 : (FAR_DEPTH - off) / (FAR_DEPTH - NEAR_DEPTH);
    }

    /**
     * A lamp's spot: half a block out from {@code (x, y, z)} along
     * {@code (nx, ny, nz)}, with its surface point far ahead in that direction.
     */
    public static BeamSpot lamp(
            double x, double y, double z, double nx, double ny, double nz, double peak) {
        double sx = x + nx * 0.5;
        double sy = y + ny * 0.5;
        double sz = z + nz * 0.5;
        // The surface point is placed FAR along the direction, so the beyond-surface cutoff only
        // applies past 1000 units along it.
        return new BeamSpot(sx, sy, sz, sx + nx * FAR, sy + ny * FAR, sz + nz * FAR, nx, ny, nz, peak);
    }

    /** This spot moved by {@code (dx, dy, dz)}. */
    public BeamSpot shifted(double dx, double dy, double dz) {
        // Only the positions move; the direction and normal stay the same, so the cutoff plane
        // moves with the spot.
        return new BeamSpot(
                spotX + dx, spotY + dy, spotZ + dz,
                surfaceX + dx, surfaceY + dy, surfaceZ + dz,
                dirX, dirY, dirZ, peak, normalX, normalY, normalZ);
    }

    /** Light at an arbitrary point, 0 for nothing. */
    public double lightAt(double x, double y, double z, double falloffRatio) {
        // The test is exact: any nonzero normal component switches to the face cutoff.
        if (normalX == 0.0 && normalY == 0.0 && normalZ == 0.0) {
            // No normal: cut off beyond the surface point along the direction.
            double beyondSurface = (x - surfaceX) * dirX + (y - surfaceY) * dirY + (z - surfaceZ) * dirZ;
            // Points exactly on the plane through the surface point still get light.
            if (beyondSurface > 0.0) {
                return 0.0;
            }
        } else {
            // With a normal: cut off points far enough behind the surface face.
            double behindFace = -((x - surfaceX) * normalX + (y - surfaceY) * normalY + (z - surfaceZ) * normalZ);
            // This is measured in units of the normal's length; points less than BEHIND_FACE
            // behind the face are still lit.
            if (behindFace >= BEHIND_FACE) {
                return 0.0;
            }
        }
        double dx = x - spotX;
        double dy = y - spotY;
        double dz = z - spotZ;
        // Linear fade: peak 12, falloff 2 and distance 3 give 6.
        return Math.max(0.0, peak - Math.sqrt(dx * dx + dy * dy + dz * dz) * falloffRatio);
    }

    /**
     * Whether this spot has moved, re-peaked or re-aimed enough compared with
     * {@code previous} to be worth updating.
     */
    public boolean differsFrom(BeamSpot previous, double minMove, double minPeakChange, double minDirectionDot) {
        double dx = spotX - previous.spotX;
        double dy = spotY - previous.spotY;
        double dz = spotZ - previous.spotZ;
        // Squared distances avoid a sqrt. For unit directions the dot is the cosine of the turn,
        // so a dot below minDirectionDot means the spot turned too far.
        return dx * dx + dy * dy + dz * dz > minMove * minMove
                || Math.abs(peak - previous.peak) > minPeakChange
                || dirX * previous.dirX + dirY * previous.dirY + dirZ * previous.dirZ < minDirectionDot;
    }

    /**
     * Distance at which this spot's light fades to nothing, clamped to
     * {@code maxRadius}; a non-positive falloff reaches {@code maxRadius}.
     */
    public double radius(double falloffRatio, double maxRadius) {
        // Example: peak 12 and falloff 3 give 4, where lightAt reaches 0. A non-positive falloff
        // skips the division.
        return falloffRatio <= 0.0 ? maxRadius : Math.min(peak / falloffRatio, maxRadius);
    }

    /**
     * Integer {@code {minX, minY, minZ, maxX, maxY, maxZ}} bounds of this
     * spot's reach.
     */
    public int[] bounds(double falloffRatio, double maxRadius) {
        double r = radius(falloffRatio, maxRadius);
        // Both ends are floored, so each max is the inclusive block coordinate that contains spot
        // + r.
        return new int[] {
            (int) Math.floor(spotX - r), (int) Math.floor(spotY - r), (int) Math.floor(spotZ - r),
            (int) Math.floor(spotX + r), (int) Math.floor(spotY + r), (int) Math.floor(spotZ + r),
        };
    }
}
