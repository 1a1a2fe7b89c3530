// Stand-in for Registrate's RegistrateBlockstateProvider (com.tterrag.registrate.providers), for building and running Lightworks without the game.
package com.tterrag.registrate.providers;

import com.tterrag.registrate.AbstractRegistrate;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;

/** Block states and block models of a registrate's blocks, filled by each block's blockstate generator. */
public class RegistrateBlockstateProvider extends BlockStateProvider {
    public RegistrateBlockstateProvider(AbstractRegistrate<?> owner, PackOutput output) {
        super(output, owner.getModid());
    }

    /** The registrate's generators have already filled this provider when it runs. */
    @Override
    protected void registerStatesAndModels() {
    }
}
