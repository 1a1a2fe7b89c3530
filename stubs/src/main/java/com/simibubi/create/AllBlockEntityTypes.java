// Stand-in for Create's AllBlockEntityTypes (com.simibubi.create), for building and running Lightworks without the game.
package com.simibubi.create;

import com.simibubi.create.content.redstone.analogLever.AnalogLeverBlockEntity;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

/** Create's block entity types for the blocks of {@link AllBlocks} that have one. */
public final class AllBlockEntityTypes {

    public static final BlockEntityEntry<AnalogLeverBlockEntity> ANALOG_LEVER =
        Create.REGISTRATE.blockEntity("analog_lever", AnalogLeverBlockEntity::new)
            .validBlocks(AllBlocks.ANALOG_LEVER)
            .register();

    public static final BlockEntityEntry<NixieTubeBlockEntity> NIXIE_TUBE =
        Create.REGISTRATE.blockEntity("nixie_tube", NixieTubeBlockEntity::new)
            .validBlocks(AllBlocks.ORANGE_NIXIE_TUBE)
            .register();

    private AllBlockEntityTypes() {}

    /** Loads the class, which queues the entries above. */
    public static void register() {}
}
