/*
 * Defines a client-to-server payload that carries no data and asks the server to flip the sender's
 * worn headlamp. The mod bus registers the handler under version "1". The handler passes the
 * sending player to the public toggle(Player), which other code can also call to reach the same
 * switch. That method changes the LAMP_ON component on the stack Headlamps.worn returns and plays
 * a lever click at the player's eye height.
 */
package com.torlanex.lightworks.content.carried;

import com.torlanex.lightworks.Lightworks;
import com.torlanex.lightworks.registry.LightworksComponents;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Asks the server to switch the sender's worn headlamp on or off.
 */
public record ToggleHeadlampPayload() implements CustomPacketPayload {

	public static final Type<ToggleHeadlampPayload> TYPE = new Type<>(Lightworks.id("toggle_headlamp"));

	/**
	 * A unit codec writes no bytes, and each decode yields this one instance.
	 */
	public static final StreamCodec<ByteBuf, ToggleHeadlampPayload> STREAM_CODEC =
		StreamCodec.unit(new ToggleHeadlampPayload());

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	/** Client → server. */
	public static void register(IEventBus modBus) {
		modBus.addListener(RegisterPayloadHandlersEvent.class,
			event -> event.registrar("1")
				.playToServer(TYPE, STREAM_CODEC, (payload, context) -> toggle(context)));
	}

	private static void toggle(IPayloadContext context) {
		toggle(context.player());
	}

	/** The one switch, whoever throws it. {@code false} when nothing is fitted. */
	public static boolean toggle(Player player) {
		ItemStack head = Headlamps.worn(player);
		if (head.isEmpty())
			return false;
		// A missing LAMP_ON counts as off, so the first toggle of a freshly fitted lamp turns it
		// on.
		boolean on = !head.getOrDefault(LightworksComponents.LAMP_ON.get(), false);
		head.set(LightworksComponents.LAMP_ON.get(), on);
		// With a null player the sound goes to every nearby listener, including the sender. The
		// pitch is 1.4 when switching on and 1.1 when switching off.
		player.level().playSound(null, player.getX(), player.getEyeY(), player.getZ(),
			SoundEvents.LEVER_CLICK, SoundSource.PLAYERS, 0.3f, on ? 1.4f : 1.1f);
		return true;
	}
}
