// Stand-in for FML's ModList (net.neoforged.fml), for building and running Lightworks without the game.
package net.neoforged.fml;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.loading.moddiscovery.ModInfo;

/** The loaded mods by id, in load order. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    public Collection<ModContainer> getMods() {
        return Collections.unmodifiableCollection(mods.values());
    }

    /** The host counts a mod it does not load (a light mod...) as present, with that version; a mod already present stays as it is. */
    public ModContainer addOutsideMod(String modId, String version) {
        return mods.computeIfAbsent(modId, id -> new ModContainer(new ModInfo(id, version)));
    }

    ModContainer add(ModContainer container) {
        mods.put(container.getModId(), container);
        return container;
    }
}
