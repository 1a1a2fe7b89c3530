// Stand-in for Ponder's world section element (net.createmod.ponder.api.element), for building and running Lightworks without the game.
package net.createmod.ponder.api.element;

import net.createmod.ponder.api.scene.Selection;
import net.minecraft.world.phys.Vec3;

/** A part of the scene's world shown on its own, drawn shifted by its offset. */
public final class WorldSectionElement {
    private final Selection section;
    private Vec3 offset = Vec3.ZERO;

    public WorldSectionElement(Selection section) {
        this.section = section;
    }

    public Selection getSection() {
        return section;
    }

    public Vec3 getOffset() {
        return offset;
    }

    public void move(Vec3 by) {
        offset = offset.add(by);
    }
}
