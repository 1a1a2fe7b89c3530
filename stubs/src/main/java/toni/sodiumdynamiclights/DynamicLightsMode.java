// Stand-in for Sodium Dynamic Lights' mode option (toni.sodiumdynamiclights), for building and running Lightworks without the game.
package toni.sodiumdynamiclights;

/** How often lights are updated: never, every half second, every quarter second, or every frame. */
public enum DynamicLightsMode {
    OFF(-1),
    SLOW(500),
    FAST(250),
    REALTIME(0);

    private final int delay;

    DynamicLightsMode(int delay) {
        this.delay = delay;
    }

    public boolean isEnabled() {
        return this != OFF;
    }

    public boolean hasDelay() {
        return delay > 0;
    }

    /** Milliseconds between updates of one light. */
    public int getDelay() {
        return delay;
    }
}
