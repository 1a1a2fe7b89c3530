// Stand-in for Registrate's RegistrateItemModelProvider (com.tterrag.registrate.providers), for building and running Lightworks without the game.
package com.tterrag.registrate.providers;

import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;

/** Item models; Lightworks' generators all leave them to hand-made files, so this writes what they give: nothing. */
public class RegistrateItemModelProvider implements DataProvider {
    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String getName() {
        return "Item models";
    }
}
