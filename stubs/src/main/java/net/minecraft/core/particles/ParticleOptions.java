// Stand-in for Minecraft's ParticleOptions (net.minecraft.core.particles), for building and running Lightworks without the game.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
