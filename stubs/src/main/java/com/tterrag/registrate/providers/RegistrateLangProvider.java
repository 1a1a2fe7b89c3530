// Stand-in for Registrate's RegistrateLangProvider (com.tterrag.registrate.providers), for building and running Lightworks without the game.
package com.tterrag.registrate.providers;

import com.google.gson.JsonObject;
import com.tterrag.registrate.AbstractRegistrate;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

/** Writes assets/<modid>/lang/en_us.json, keys sorted; a key given twice is an error. */
public class RegistrateLangProvider implements DataProvider {
    private final String modid;
    private final PackOutput output;
    private final Map<String, String> entries = new TreeMap<>();

    public RegistrateLangProvider(AbstractRegistrate<?> owner, PackOutput output) {
        this.modid = owner.getModid();
        this.output = output;
    }

    /**
     * Registrate's lang provider builds on NeoForge's LanguageProvider and adds helpers such as
     * addBlock and addItem, while this stub takes only raw key and value pairs.
     */
    public void add(String key, String value) {
        if (entries.putIfAbsent(key, value) != null) {
            throw new IllegalStateException("Duplicate translation key " + key);
        }
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        JsonObject json = new JsonObject();
        entries.forEach(json::addProperty);
        return DataProvider.saveStable(cache, json,
                output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "lang").json(ResourceLocation.fromNamespaceAndPath(modid, "en_us")));
    }

    @Override
    public String getName() {
        return "Lang (en_us)";
    }
}
