package com.torlanex.lightworks.light;

import net.minecraft.core.BlockPos;

/**
 * Something that can tell whether the beam light at a position belongs to it.
 */
public interface BeamLightOwner {
    /**
     * True when the beam light at pos belongs to this owner.
     */
    boolean ownsBeamLight(BlockPos pos);
}
