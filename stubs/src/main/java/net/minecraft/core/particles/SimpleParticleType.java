// Stand-in for Minecraft's SimpleParticleType (net.minecraft.core.particles), for building and running Lightworks without the game.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/** A particle with no options: the type is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(ResourceLocation id) {
        super(id);
    }

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
