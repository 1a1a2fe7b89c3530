// Stand-in for Minecraft's Mth (net.minecraft.util), for building and running Lightworks without the game.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    private Mth() {}
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static double frac(double v) { return v - Math.floor(v); }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    /** The angle folded into [-180, 180). */
    public static float wrapDegrees(float deg) {
        float w = deg % 360.0f;
        if (w >= 180.0f) w -= 360.0f;
        if (w < -180.0f) w += 360.0f;
        return w;
    }

    /** Lerps between two angles in degrees along the shorter way round. */
    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }
}
