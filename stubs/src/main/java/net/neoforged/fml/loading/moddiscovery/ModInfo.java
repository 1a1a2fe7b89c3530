// Stand-in for FML's ModInfo (net.neoforged.fml.loading.moddiscovery), for building and running Lightworks without the game.
package net.neoforged.fml.loading.moddiscovery;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/** One mod's entry from its neoforge.mods.toml (or a mod the host counts as loaded). */
public class ModInfo {
    private final String modId;
    private final ArtifactVersion version;

    public ModInfo(String modId, String version) {
        this.modId = modId;
        this.version = new DefaultArtifactVersion(version);
    }

    public String getModId() {
        return modId;
    }

    public ArtifactVersion getVersion() {
        return version;
    }
}
