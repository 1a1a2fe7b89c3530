// Stand-in for Create's AllBlocks (com.simibubi.create), for building and running Lightworks without the game.
package com.simibubi.create;

import com.simibubi.create.content.decoration.encasing.CasingBlock;
import com.simibubi.create.content.equipment.clipboard.ClipboardBlock;
import com.simibubi.create.content.equipment.clipboard.ClipboardBlockItem;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlock;
import com.simibubi.create.content.kinetics.simpleRelays.CogWheelBlock;
import com.simibubi.create.content.kinetics.simpleRelays.ShaftBlock;
import com.simibubi.create.content.redstone.analogLever.AnalogLeverBlock;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeBlock;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.entry.ItemEntry;

/** Create's blocks that Lightworks names, registered through {@link Create#REGISTRATE}. */
public final class AllBlocks {

    public static final BlockEntry<ShaftBlock> SHAFT = Create.REGISTRATE.block("shaft", ShaftBlock::new)
        .properties(p -> p.strength(1.5f).noOcclusion())
        .item().build()
        .register();

    public static final BlockEntry<CogWheelBlock> COGWHEEL = Create.REGISTRATE.block("cogwheel", CogWheelBlock::new)
        .properties(p -> p.strength(1.5f).noOcclusion())
        .item().build()
        .register();

    public static final BlockEntry<CreativeMotorBlock> CREATIVE_MOTOR =
        Create.REGISTRATE.block("creative_motor", CreativeMotorBlock::new)
            .properties(p -> p.strength(2f).noOcclusion())
            .item().build()
            .register();

    public static final BlockEntry<CasingBlock> BRASS_CASING = Create.REGISTRATE.block("brass_casing", CasingBlock::new)
        .properties(p -> p.strength(2f))
        .item().build()
        .register();

    public static final BlockEntry<AnalogLeverBlock> ANALOG_LEVER =
        Create.REGISTRATE.block("analog_lever", AnalogLeverBlock::new)
            .properties(p -> p.strength(0.5f).noOcclusion().noCollission())
            .item().build()
            .register();

    public static final BlockEntry<NixieTubeBlock> ORANGE_NIXIE_TUBE =
        Create.REGISTRATE.block("nixie_tube", NixieTubeBlock::new)
            .properties(p -> p.strength(0.5f).noOcclusion().lightLevel(state -> 5))
            .item().build()
            .register();

    /**
     * The block's own builder makes no item here; the clipboard's item is the separate entry
     * below, whereas in Create the block's builder makes its ClipboardBlockItem.
     */
    public static final BlockEntry<ClipboardBlock> CLIPBOARD = Create.REGISTRATE.block("clipboard", ClipboardBlock::new)
        .properties(p -> p.strength(0.5f).noOcclusion().noCollission())
        .register();

    /** The clipboard's item, which copies and pastes settings. */
    static final ItemEntry<ClipboardBlockItem> CLIPBOARD_ITEM =
        Create.REGISTRATE.item("clipboard", p -> new ClipboardBlockItem(CLIPBOARD.get(), p.stacksTo(1)))
            .register();

    private AllBlocks() {}

    /** Loads the class, which queues the entries above. */
    public static void register() {}
}
