package com.torlanex.lightworks.beam;

/** How a coloured light tints one colour channel. */
public final class LightMix {

    private LightMix() {}

    /**
     * One channel's mix factor for a light colour {@code (red, green, blue)}
     * at the given strength: the channel plus a white share, relative to the
     * brightest channel plus that share. An all-dark colour gives 1.
     */
    public static float channel(float channel, float red, float green, float blue, float strength) {
        // Weaker tints are padded with more white.
        float white = Math.max(0.0f, 1.0f - strength);
        // Strength 1 or more adds no white. Example: colour (1, 0, 0) at strength 0.5 has white
        // 0.5, so green gives 0.5 / 1.5 ≈ 0.33 and red gives 1.
        float brightest = Math.max(red, Math.max(green, blue)) + white;
        // brightest is non-positive only for a non-positive colour at strength of at least 1;
        // returning 1 avoids dividing by it.
        return brightest <= 0.0f ? 1.0f : (channel + white) / brightest;
    }
}
