package com.torlanex.lightworks.beam;

/**
 * The beam's ray bundle: an {@code across × down} block of rays centred on
 * (0, 0), one grid node apart. 1×1 is a single ray; 3 per side matches the
 * beam's corner rays.
 */
public record BeamRays(int across, int down) {

    public static final BeamRays SINGLE = new BeamRays(1, 1);

    public BeamRays {
        // Only 1 or 3 are allowed, so every offset stays within -1..1, the corner grid's range.
        if ((across != 1 && across != 3) || (down != 1 && down != 3)) {
            throw new IllegalArgumentException("Rays per side must be 1 or 3 to match the beam's corner rays");
        }
    }

    public boolean single() {
        return across == 1 && down == 1;
    }

    /** (u, v) ray offsets; index 0 is the centre ray, the rest in row-major order. */
    public int[][] offsets() {
        int[][] all = new int[across * down][];
        // The centre goes first so index 0 is always the centre ray. The loop skips (0, 0), so the
        // array fills exactly: 3×1 gives (0,0), (-1,0), (1,0).
        all[0] = new int[] {0, 0};
        int next = 1;
        for (int v = -(down / 2); v <= down / 2; v++) {
            for (int u = -(across / 2); u <= across / 2; u++) {
                if (u != 0 || v != 0) {
                    all[next++] = new int[] {u, v};
                }
            }
        }
        return all;
    }
}
