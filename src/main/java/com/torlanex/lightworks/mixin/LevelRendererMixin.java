/*
 * Forwards each call to LevelRenderer.blockChanged on to BlockChanges, passing the getter, the
 * position and the states before and after; the flags are not passed on.
 */
package com.torlanex.lightworks.mixin;

import com.torlanex.lightworks.light.BlockChanges;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Tells {@link BlockChanges} of each block change the renderer learns of. */
@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin {

    /**
     * At HEAD the forward runs before the renderer's own handling, and nothing is cancelled, so
     * the original method still runs in full.
     */
    @Inject(method = "blockChanged", at = @At("HEAD"))
    private void lightworks$blockChanged(BlockGetter level, BlockPos pos, BlockState before, BlockState after, int flags,
                                         CallbackInfo info) {
        BlockChanges.changed(level, pos, before, after);
    }
}
