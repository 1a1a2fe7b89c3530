// Stand-in for Minecraft's ParticleTypes (net.minecraft.core.particles), for building and running Lightworks without the game.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType SPLASH = new SimpleParticleType(ResourceLocation.withDefaultNamespace("splash"));

    private ParticleTypes() {}
}
