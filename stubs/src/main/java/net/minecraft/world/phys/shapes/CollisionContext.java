// Stand-in for Minecraft's CollisionContext (net.minecraft.world.phys.shapes), for building and running Lightworks without the game.
package net.minecraft.world.phys.shapes;

/** Who asks for a shape; the stand-in's shapes do not depend on the asker. */
public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};

    static CollisionContext empty() {
        return EMPTY;
    }
}
