// Stand-in for Sodium Dynamic Lights' options (toni.sodiumdynamiclights), for building and running Lightworks without the game.
package toni.sodiumdynamiclights;

public final class DynamicLightsConfig {
    private volatile DynamicLightsMode mode = DynamicLightsMode.REALTIME;

    public DynamicLightsMode getDynamicLightsMode() {
        return mode;
    }

    public void setDynamicLightsMode(DynamicLightsMode mode) {
        this.mode = mode;
    }
}
