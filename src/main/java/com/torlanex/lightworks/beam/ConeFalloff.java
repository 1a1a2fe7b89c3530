package com.torlanex.lightworks.beam;

/**
 * The light emitted along a beam, as a function of the lens-to-point vector:
 * a full-intensity core cone (core half-angle from the axis), fading to
 * nothing at the edge cone (edge angle measured from the core's edge), with
 * full intensity up to {@code fullRange} and a linear fade to {@code range}.
 *
 * <p>This holds no position or axis of its own; both are passed per call.
 */
public final class ConeFalloff {

    private final double coreDegrees;
    private final double edgeDegrees;
    private final double cosCore;
    private final double cosEdge;
    private final double fullRange;
    private final double range;
    private final double intensity;
    // Half-width of the beam at distance d along the axis: lensHalf + d * visibleSpread.
    private final double visibleSpread;

    public ConeFalloff(double coreDegrees, double edgeDegrees, double fullRange, double range, double intensity) {
        // A total under 90 keeps cosEdge positive and the tan of the ray angle finite.
        if (coreDegrees < 0 || edgeDegrees < 0 || coreDegrees + edgeDegrees >= 90) {
            throw new IllegalArgumentException("Cone angles must be non-negative and total under 90 degrees");
        }
        // fullRange < range keeps the fade divisor in onAxis positive.
        if (range <= 0 || fullRange < 0 || fullRange >= range) {
            throw new IllegalArgumentException("Ranges must satisfy 0 <= fullRange < range");
        }
        if (intensity < 0 || intensity > 15) {
            throw new IllegalArgumentException("Intensity must be between 0 and 15");
        }

        this.coreDegrees = coreDegrees;
        this.edgeDegrees = edgeDegrees;
        this.cosCore = Math.cos(Math.toRadians(coreDegrees));
        // Cosine falls as the angle grows, so cosCore >= cosEdge. With edge 0 they are equal and
        // the fade branch in lightAt never runs.
        this.cosEdge = Math.cos(Math.toRadians(coreDegrees + edgeDegrees));
        this.fullRange = fullRange;
        this.range = range;
        this.intensity = intensity;

        // The visible beam widens at the angle halfway through the fade band.
        double rayAngle = coreDegrees + edgeDegrees / 2.0;
        // Example: core 10 and edge 20 give a ray angle of 20 degrees and a spread of about 0.364.
        this.visibleSpread = Math.tan(Math.toRadians(rayAngle));
    }

    public double range() {
        return range;
    }

    public double coreDegrees() {
        return coreDegrees;
    }

    public double edgeDegrees() {
        return edgeDegrees;
    }

    // ---- Shared cone cull ----

    /**
     * Conservative test whether a sphere of {@code radius} around the point
     * lies entirely outside the beam's square cross-section.
     */
    public boolean outsideBeam(double dx, double dy, double dz, double ax, double ay, double az, double ux, double uy, double uz, double vx, double vy, double vz, double lensHalf, double radius) {
        double along = dx * ax + dy * ay + dz * az;
        // The sphere spans [along - radius, along + radius] on the axis; it is out if wholly
        // behind the lens or wholly past range.
        if (along + radius <= 0 || along - radius >= range) {
            return true;
        }
        double across = Math.max(Math.abs(dx * ux + dy * uy + dz * uz), Math.abs(dx * vx + dy * vy + dz * vz));
        // The max of the u and v offsets measures a square cross-section. The half-width is taken
        // at the sphere's far end, where the beam is widest, which keeps the test conservative.
        return across - radius >= lensHalf + Math.max(0.0, along + radius) * visibleSpread;
    }

    // ---- Cone form ----

    public double onAxis(double distance) {
        // Returning 0 at range keeps the linear fade continuous there.
        if (distance <= 0 || distance >= range) {
            return 0.0;
        }
        if (distance <= fullRange) {
            return intensity;
        }
        // Linear fade from 'intensity' down to 0 over [fullRange, range].
        return intensity * (range - distance) / (range - fullRange);
    }

    public double lightAt(double dx, double dy, double dz, double ax, double ay, double az) {
        double along = dx * ax + dy * ay + dz * az;
        if (along <= 0 || along >= range) {
            return 0.0;
        }
        // along > 0 means the length is positive, so this never divides by zero.
        double cosTheta = along / Math.sqrt(dx * dx + dy * dy + dz * dz);
        double angular;
        if (cosTheta >= cosCore) {
            angular = 1.0; // inside the core cone
        } else if (cosTheta <= cosEdge) {
            return 0.0; // outside the fade cone entirely
        } else {
            // Linear fade from the core cone's edge down to the fade cone's edge.
            angular = (cosTheta - cosEdge) / (cosCore - cosEdge);
        }
        return onAxis(along) * angular;
    }

    // ---- Square beam form (arbitrary u, v basis) ----

    public double lightInBeam(
            double dx, double dy, double dz,
            double ax, double ay, double az,
            double ux, double uy, double uz,
            double vx, double vy, double vz,
            double lensHalf) {
        double along = dx * ax + dy * ay + dz * az;
        if (along <= 0 || along >= range) {
            return 0.0;
        }
        // The larger of the two axis offsets makes the cross-section a square.
        double across = Math.max(Math.abs(dx * ux + dy * uy + dz * uz), Math.abs(dx * vx + dy * vy + dz * vz));

        double half = lensHalf + along * visibleSpread;
        // Soft edge band: a quarter of the half-width, at least 0.4, at most the half-width.
        double band = Math.min(half, Math.max(half * 0.25, 0.4));

        // t is 0 at the beam's edge and 1 a full band inside it.
        double t = (half - across) / band;
        if (t <= 0.0) {
            return 0.0;
        }
        // Smoothstep (not linear) so the band's two edges have zero derivative.
        return t >= 1.0 ? onAxis(along) : onAxis(along) * t * t * (3.0 - 2.0 * t);
    }

}
