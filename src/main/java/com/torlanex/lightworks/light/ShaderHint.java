package com.torlanex.lightworks.light;

import com.torlanex.lightworks.Lightworks;
import com.torlanex.lightworks.LightworksClientConfig;
import com.torlanex.lightworks.compat.DynamicLights;
import com.torlanex.lightworks.compat.Shaders;
import com.torlanex.lightworks.host.BeamPose;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Tells the player that, with a shader pack on and no dynamic lights mod, a moving light does
 * not move its light.
 *
 * Shown once, the first time a moving beam is seen.
 */
final class ShaderHint {

    /**
     * Static and never reset, so the hint shows at most once while the game runs, whatever the
     * world.
     */
    private static boolean shown;

    private ShaderHint() {
    }

    static void check(final Iterable<BeamSource> sources) {
        // The cheap config and mod checks come before any source is looked at.
        if (shown || !LightworksClientConfig.shaderHint() || !Shaders.inUse() || DynamicLights.present()) {
            return;
        }

        final Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }

        for (final BeamSource source : sources) {
            // Removed sources and beams of zero length cannot count as moving.
            if (source.isGone() || source.beam().length() <= 0) {
                continue;
            }

            final BeamPose pose = source.tickBeam();
            if (pose == null || !pose.moving()) {
                continue;
            }

            // Set before the message, so a later call cannot show it again.
            shown = true;
            mc.player.displayClientMessage(
                Component.translatable("lightworks.hint.moving_lights_shaders").withStyle(ChatFormatting.GRAY),
                false
            );
            Lightworks.LOGGER.info("Told the player that moving lights need a dynamic lights mod under a shader pack");
            return;
        }
    }
}
