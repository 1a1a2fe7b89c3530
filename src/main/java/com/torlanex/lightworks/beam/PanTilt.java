package com.torlanex.lightworks.beam;

/** Absolute rotation of a beam block as pan and tilt angles. */
public record PanTilt(int pan, int tilt) {

    public static final PanTilt LEVEL = new PanTilt(0, 0);

    /** Pan limit each way, in degrees: 180 for vertical facings, 90 for wall facings. */
    public static int maxPan(int fy) {
        return fy != 0 ? 180 : 90;
    }

    /** Tilt upper bound, in degrees: downward facings only tilt down. */
    public static int maxTilt(int fy) {
        return fy < 0 ? 0 : 90;
    }

    /** Tilt lower bound, in degrees: upward facings only tilt up. */
    public static int minTilt(int fy) {
        return fy > 0 ? 0 : -90;
    }

    /**
     * Clamped into this facing's legal range. A 180 pan limit wraps the pan
     * into (-180, 180] instead of clamping it.
     */
    public PanTilt clamp(int fy) {
        int limit = maxPan(fy);
        // The wrap gives (-180, 180]: 190 becomes -170, and -180 becomes 180.
        int p = limit == 180 ? Math.floorMod(pan + 179, 360) - 179 : Math.max(-limit, Math.min(limit, pan));
        return new PanTilt(p, Math.max(minTilt(fy), Math.min(maxTilt(fy), tilt)));
    }

    /**
     * Unit beam direction. Pan turns the horizontal direction away from the
     * reference ({@code (0, −1)} for vertical facings, {@code (fx, fz)} for
     * wall facings); tilt raises it from level.
     */
    public double[] direction(int fx, int fy, int fz) {
        double[] r = reference(fx, fy, fz);
        double p = Math.toRadians(pan);
        double t = Math.toRadians(tilt);
        // This rotates the 2D (x, z) reference by pan, in the same sense that of() recovers.
        double hx = r[0] * Math.cos(p) - r[1] * Math.sin(p);
        double hz = r[0] * Math.sin(p) + r[1] * Math.cos(p);
        // Scaling by cos(tilt) keeps the result unit length for a unit reference.
        return new double[] {hx * Math.cos(t), Math.sin(t), hz * Math.cos(t)};
    }

    /** The nearest {@link Aim} for this rotation's direction. */
    public Aim toAim(int fx, int fy, int fz) {
        double[] d = direction(fx, fy, fz);
        return Aim.fromDirection(fx, fy, fz, d[0], d[1], d[2]);
    }

    /** Whether these angles reproduce {@code aim} exactly. */
    public boolean matches(int fx, int fy, int fz, Aim aim) {
        return toAim(fx, fy, fz).equals(aim);
    }

    /** Pan and tilt angles for an aim, clamped into the facing's range. */
    public static PanTilt of(int fx, int fy, int fz, Aim aim) {
        double[] d = aim.direction(fx, fy, fz);
        // The clamp guards asin against d[1] drifting just past ±1.
        int tilt = (int) Math.round(Math.toDegrees(Math.asin(Math.max(-1.0, Math.min(1.0, d[1])))));
        if (Math.hypot(d[0], d[2]) < 1e-6) {
            return new PanTilt(0, tilt); // vertical direction: pan undefined
        }
        double[] r = reference(fx, fy, fz);
        // The cross and dot of the reference with (d[0], d[2]) give the sine and cosine of the
        // pan; atan2 does not need them normalised.
        double sin = r[0] * d[2] - r[1] * d[0];
        double cos = r[0] * d[0] + r[1] * d[2];
        return new PanTilt((int) Math.round(Math.toDegrees(Math.atan2(sin, cos))), tilt).clamp(fy);
    }

    private static double[] reference(int fx, int fy, int fz) {
        // (0, -1) is -Z in the (x, z) plane.
        return fy != 0 ? new double[] {0, -1} : new double[] {fx, fz};
    }
}
