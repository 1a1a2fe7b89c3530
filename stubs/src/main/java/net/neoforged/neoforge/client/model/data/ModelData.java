// Stand-in for NeoForge's ModelData (net.neoforged.neoforge.client.model.data), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.model.data;

/** Extra data a model may be baked with; none is used here. */
public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
