/*
 * Runs LateBeams.drawRecorded once per frame, straight after GameRenderer.renderLevel's call into
 * LevelRenderer.renderLevel returns; the hook keeps no state of its own and passes nothing on.
 */
package com.torlanex.lightworks.mixin;

import com.torlanex.lightworks.light.LateBeams;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Replays the beams {@link LateBeams} recorded, once the level and a shader pack's last pass are drawn. */
@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {

    /**
     * Shift.AFTER places the call after the matched invoke returns; the target descriptor must
     * match the renderer's signature exactly for the hook to apply.
     */
    @Inject(method = "renderLevel", at = @At(value = "INVOKE", shift = At.Shift.AFTER,
            target = "Lnet/minecraft/client/renderer/LevelRenderer;renderLevel(Lnet/minecraft/client/DeltaTracker;ZLnet/minecraft/client/Camera;Lnet/minecraft/client/renderer/GameRenderer;Lnet/minecraft/client/renderer/LightTexture;Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;)V"))
    private void lightworks$drawRecorded(CallbackInfo info) {
        LateBeams.drawRecorded();
    }
}
