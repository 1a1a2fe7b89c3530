/*
 * Before each rendered frame, when a client level is loaded, passes that level and the frame's
 * partial tick to ClientBeam.followSpots, so spots are moved every frame and not only on game
 * ticks.
 */
package com.torlanex.lightworks.light;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

@EventBusSubscriber(modid = "lightworks", value = Dist.CLIENT)
public final class ClientBeamFrames {

    private ClientBeamFrames() {
    }

    @SubscribeEvent
    public static void onRenderFrame(RenderFrameEvent.Pre event) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level != null) {
            ClientBeam.followSpots(level, event.getPartialTick().getGameTimeDeltaPartialTick(false));
        }
    }
}
