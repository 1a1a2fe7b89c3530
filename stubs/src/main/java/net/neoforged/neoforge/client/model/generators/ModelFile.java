// Stand-in for NeoForge's ModelFile (net.neoforged.neoforge.client.model.generators), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;

/** A model that block states can point at, by its location. */
public abstract class ModelFile {
    protected final ResourceLocation location;

    protected ModelFile(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation getLocation() {
        return location;
    }

    /** A hand-made model that must be on the classpath as assets/<namespace>/models/<path>.json. */
    public static class ExistingModelFile extends ModelFile {

        public ExistingModelFile(ResourceLocation location) {
            super(location);
            String path = "assets/" + location.getNamespace() + "/models/" + location.getPath() + ".json";
            if (ExistingModelFile.class.getClassLoader().getResource(path) == null) {
                throw new IllegalStateException("Model at " + location + " does not exist");
            }
        }
    }
}
