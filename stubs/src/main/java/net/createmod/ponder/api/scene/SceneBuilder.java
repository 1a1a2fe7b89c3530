// Stand-in for Ponder's scene builder (net.createmod.ponder.api.scene), for building and running Lightworks without the game.
package net.createmod.ponder.api.scene;

import net.createmod.ponder.foundation.PonderScene;

/** Handed to a storyboard; what it builds is recorded in its scene. */
public interface SceneBuilder {
    PonderScene getScene();
}
