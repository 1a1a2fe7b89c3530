/*
 * Supplies the block tint for edge lights. Layer 0 takes the block state's dye colour, dimmed by
 * its brightness property, and other layers stay white.
 */
package com.torlanex.lightworks.render;

import com.torlanex.lightworks.content.signal.EdgeLightBlock;
import com.torlanex.lightworks.registry.LightworksBlocks;

import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

public final class EdgeLightColours {

    private static final float UNLIT = 0.3F;

    private EdgeLightColours() {}

    /** Tints layer 0 with the block's dye colour, dimmed by its brightness. */
    public static void register(RegisterColorHandlersEvent.Block event) {
        event.register((state, level, pos, tint) -> tint == 0 ? colour(state) : 0xFFFFFFFF,
                LightworksBlocks.EDGE_LIGHT.get());
    }

    private static int colour(BlockState state) {
        int argb = state.getValue(EdgeLightBlock.COLOUR).getTextureDiffuseColor();
        // Maps brightness 0..15 onto 0.3..1.0. For example, brightness 0 gives 0.3, 15 gives 1.0,
        // and 5 gives 0.3 + 0.7 * 5 / 15 ≈ 0.533.
        float intensity = UNLIT + (1.0F - UNLIT) * state.getValue(EdgeLightBlock.BRIGHTNESS) / 15.0F;
        // Each channel is scaled on its own. With a factor of at most 1, no channel exceeds 255 or
        // spills into its neighbour, so a channel of 200 at brightness 0 becomes 60.
        int rgb = scale(argb >> 16 & 0xFF, intensity) << 16
                | scale(argb >> 8 & 0xFF, intensity) << 8
                | scale(argb & 0xFF, intensity);
        // Only the masked channels went into rgb, so the dye's alpha is dropped and replaced by
        // full opacity.
        return 0xFF000000 | rgb;
    }

    private static int scale(int channel, float by) {
        return Math.round(channel * by);
    }
}
