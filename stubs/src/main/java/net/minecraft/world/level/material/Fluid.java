// Stand-in for Minecraft's Fluid (net.minecraft.world.level.material), for building and running Lightworks without the game.
package net.minecraft.world.level.material;

/** A kind of fluid; the stand-in knows only still sources. */
public class Fluid {
    private final String name;
    private final FluidState defaultState;

    protected Fluid(String name) {
        this.name = name;
        this.defaultState = new FluidState(this);
    }

    public FluidState defaultFluidState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return name;
    }
}
