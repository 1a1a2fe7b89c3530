// Stand-in for Ponder's storyboard (net.createmod.ponder.api.scene), for building and running Lightworks without the game.
package net.createmod.ponder.api.scene;

/** Builds one scene's instructions. */
@FunctionalInterface
public interface PonderStoryBoard {
    void program(SceneBuilder scene, SceneBuildingUtil util);
}
