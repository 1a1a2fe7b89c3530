package com.torlanex.lightworks.registry;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.DyeColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The item data the lamps carry: a flashlight's switch and colour, and the
 * same two on headgear with a lamp fitted. Each is saved with the stack and
 * synced to clients.
 */
public final class LightworksComponents {

	private static final DeferredRegister<DataComponentType<?>> COMPONENTS = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "lightworks");

	/** Marks headgear that has a lamp fitted. */
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> HEADLAMP = COMPONENTS.register(
		"headlamp",
		() -> DataComponentType.<Boolean>builder().persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL).build());

	/** Whether a flashlight or a fitted headlamp is switched on; absent reads as off. */
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> LAMP_ON = COMPONENTS.register(
		"lamp_on",
		() -> DataComponentType.<Boolean>builder().persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL).build());

	/** The lamp's dye colour; absent for a clear beam. */
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<DyeColor>> LAMP_COLOUR = COMPONENTS.register(
		"lamp_colour",
		() -> DataComponentType.<DyeColor>builder().persistent(DyeColor.CODEC).networkSynchronized(DyeColor.STREAM_CODEC).build());

	private LightworksComponents() {
	}

	/**
	 * Pass the mod bus here. The holders above stay unbound until then.
	 */
	public static void register(IEventBus modBus) {
		COMPONENTS.register(modBus);
	}
}
