// Stand-in for FML's ModInfo (net.neoforged.fml.loading.moddiscovery), for building and running Lightworks without the game.
package net.neoforged.fml.loading.moddiscovery;

import java.util.Map;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/** One mod's entry from its neoforge.mods.toml (or a mod the host counts as loaded). */
public class ModInfo {
    private final String modId;
    private final ArtifactVersion version;
    private final Map<String, Object> modProperties;

    public ModInfo(String modId, String version) {
        this(modId, version, Map.of());
    }

    /** With the file's [modproperties.&lt;modid&gt;] table, which other mods read (LambDynamicLights' initializer). */
    public ModInfo(String modId, String version, Map<String, Object> modProperties) {
        this.modId = modId;
        this.version = new DefaultArtifactVersion(version);
        this.modProperties = modProperties;
    }

    public String getModId() {
        return modId;
    }

    public ArtifactVersion getVersion() {
        return version;
    }

    public Map<String, Object> getModProperties() {
        return modProperties;
    }
}
