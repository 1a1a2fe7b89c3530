// Stand-in for Minecraft's RenderLayerParent (net.minecraft.client.renderer.entity), for building and running Lightworks without the game.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** A renderer that layers draw on top of: it gives them its model. */
public interface RenderLayerParent<T extends Entity, M> {

    M getModel();
}
