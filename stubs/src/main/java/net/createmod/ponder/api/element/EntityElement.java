// Stand-in for Ponder's entity element (net.createmod.ponder.api.element), for building and running Lightworks without the game.
package net.createmod.ponder.api.element;

import net.minecraft.world.entity.Entity;

public final class EntityElement {
    private final Entity entity;

    public EntityElement(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
