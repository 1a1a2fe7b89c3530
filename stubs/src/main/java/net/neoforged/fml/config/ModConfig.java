// Stand-in for FML's ModConfig (net.neoforged.fml.config), for building and running Lightworks without the game.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

/** One config of a mod, kept in config/<modid>-<type>.toml. */
public class ModConfig {
    private final Type type;
    private final ModConfigSpec spec;
    private final ModContainer container;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container) {
        this.type = type;
        this.spec = spec;
        this.container = container;
    }

    public Type getType() {
        return type;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    private String getFileName() {
        return container.getModId() + "-" + type.name().toLowerCase() + ".toml";
    }

    private Path getFullPath() {
        return FMLPaths.CONFIGDIR.get().resolve(getFileName());
    }

    /** Reads the file (a missing one counts as empty), corrects it against the spec, writes it back and hands it to the spec. */
    public void load() {
        CommentedConfig config = read();
        spec.correct(config);
        save(config);
        spec.acceptConfig(config);
    }

    /** Writes one value, given as text, into the file and loads it again. */
    public void setValue(String path, String text) {
        CommentedConfig config = read();
        config.set(List.of(path.split("\\.")), spec.parse(path, text));
        save(config);
        load();
    }

    /** The file's values in the file's order; values added later go after them. */
    private CommentedConfig read() {
        CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
        TomlFormat.instance().createParser().parse(getFullPath(), config, ParsingMode.REPLACE, FileNotFoundAction.READ_NOTHING);
        return config;
    }

    private void save(CommentedConfig config) {
        TomlFormat.instance().createWriter().write(config, getFullPath(), WritingMode.REPLACE);
    }

    public enum Type {
        CLIENT, SERVER
    }
}
