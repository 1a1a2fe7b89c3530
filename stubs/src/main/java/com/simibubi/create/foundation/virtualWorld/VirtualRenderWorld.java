// Stand-in for Create's virtual render world (com.simibubi.create.foundation.virtualWorld), for building and running Lightworks without the game.
package com.simibubi.create.foundation.virtualWorld;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.Level;

/**
 * A client-side world of its own blocks and block entities, for drawing what a contraption carries;
 * time and registries come from the level it is in.
 */
public class VirtualRenderWorld extends Level {
    private final Level parent;

    public VirtualRenderWorld(Level parent) {
        super(parent.dimension(), true);
        this.parent = parent;
    }

    @Override
    public HolderLookup.Provider registryAccess() {
        return parent.registryAccess();
    }

    @Override
    public long getGameTime() {
        return parent.getGameTime();
    }

    @Override
    public long getDayTime() {
        return parent.getDayTime();
    }
}
