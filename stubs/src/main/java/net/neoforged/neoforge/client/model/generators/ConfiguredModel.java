// Stand-in for NeoForge's ConfiguredModel (net.neoforged.neoforge.client.model.generators), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;

import java.util.function.Function;

/** A model as a block state uses it: turned by x and y in steps of 90 degrees. */
public final class ConfiguredModel {
    public final ModelFile model;
    public final int rotationX;
    public final int rotationY;

    public ConfiguredModel(ModelFile model, int rotationX, int rotationY) {
        this.model = model;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
    }

    /** The JSON form; zero rotations are left out. */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("model", model.getLocation().toString());
        if (rotationX != 0) {
            json.addProperty("x", rotationX);
        }
        if (rotationY != 0) {
            json.addProperty("y", rotationY);
        }
        return json;
    }

    /** Builds a configured model and hands it to whoever asked, returning what they give back. */
    public static final class Builder<T> {
        private final Function<ConfiguredModel, T> callback;
        private ModelFile model;
        private int rotationX;
        private int rotationY;

        Builder(Function<ConfiguredModel, T> callback) {
            this.callback = callback;
        }

        public Builder<T> modelFile(ModelFile model) {
            this.model = model;
            return this;
        }

        public Builder<T> rotationX(int degrees) {
            this.rotationX = degrees;
            return this;
        }

        public Builder<T> rotationY(int degrees) {
            this.rotationY = degrees;
            return this;
        }

        public T addModel() {
            return callback.apply(new ConfiguredModel(model, rotationX, rotationY));
        }
    }
}
