// Stand-in for Minecraft's SoundEvents (net.minecraft.sounds), for building and running Lightworks without the game.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Only five of Minecraft's sound events are defined in this stub.
     */
    public static final SoundEvent DYE_USE = of("item.dye.use");
    public static final SoundEvent ITEM_FRAME_ADD_ITEM = of("entity.item_frame.add_item");
    public static final SoundEvent ITEM_FRAME_ROTATE_ITEM = of("entity.item_frame.rotate_item");
    public static final SoundEvent ITEM_PICKUP = of("entity.item.pickup");
    public static final SoundEvent LEVER_CLICK = of("block.lever.click");

    private SoundEvents() {}

    private static SoundEvent of(String name) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name));
    }
}
