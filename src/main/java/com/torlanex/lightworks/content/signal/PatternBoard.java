/*
 * Provides the signal lamp's value board as a scroll over WarningPattern values with two rows. Row
 * 0 means always and row 1 means night only. The selected value is kept in the behaviour itself,
 * while the row reads from and writes to the lamp's LightState nightOnly flag. The board is active
 * only when BoardGate allows it, and a held dye skips it so dyeing still reaches the lamp.
 */
package com.torlanex.lightworks.content.signal;

import com.torlanex.lightworks.content.BoardGate;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBoard;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsFormatter;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollOptionBehaviour;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The warning-pattern scroll of the signal lamp; the board's row picks between always and night only.
 * Dye items bypass it.
 */
final class PatternBoard extends ScrollOptionBehaviour<WarningPattern> {

	/**
	 * Translation keys that wrap the pattern name. They also label the two rows, with an empty
	 * pattern argument.
	 */
	private static final String ALWAYS = "lightworks.warning_light.always";
	private static final String NIGHT = "lightworks.warning_light.night";

	/**
	 * The lamp is kept so the row can read and write its light state.
	 */
	private final SignalLampBlockEntity lamp;

	PatternBoard(SignalLampBlockEntity lamp) {
		super(WarningPattern.class, Component.translatable("lightworks.warning_light.pattern"), lamp, new PatternBox());
		this.lamp = lamp;
	}

	@Override
	public boolean isActive() {
		// Both the base check and the BoardGate for this world must pass.
		return super.isActive() && BoardGate.open(getWorld());
	}

	/**
	 * Wraps a pattern name in the always or night key, for example night-only with pattern P uses
	 * the night key with argument P.
	 */
	static MutableComponent named(Component pattern, boolean nightOnly) {
		return Component.translatable(nightOnly ? NIGHT : ALWAYS, pattern);
	}

	@Override
	public boolean bypassesInput(ItemStack mainhandItem) {
		// A dye item bypasses the board, so the click reaches the block's dye handling.
		return mainhandItem.getItem() instanceof DyeItem;
	}

	@Override
	public ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult) {
		// There is one column per WarningPattern up to max, a step of 1, and row labels in order:
		// always at 0, night at 1.
		return new ValueSettingsBoard(label, max, 1, List.of(Component.translatable(ALWAYS, ""), Component.translatable(NIGHT, "")),
			new ValueSettingsFormatter.ScrollOptionSettingsFormatter(WarningPattern.values()) {
				@Override
				public MutableComponent format(ValueSettingsBehaviour.ValueSettings settings) {
					// The formatter treats row 1 as night-only when naming the chosen pattern.
					return PatternBoard.named(super.format(settings), settings.row() == 1);
				}
			});
	}

	@Override
	public ValueSettings getValueSettings() {
		// The row is rebuilt from the lamp's nightOnly flag each time instead of being stored
		// here.
		return new ValueSettings(lamp.lightState().nightOnly() ? 1 : 0, value);
	}

	@Override
	public void setValueSettings(Player player, ValueSettings settings, boolean ctrlDown) {
		// An unchanged selection returns early, with no save, sync or sound.
		if (settings.equals(getValueSettings()))
			return;
		// The row sets nightOnly on the lamp, and the column sets the pattern value. Both are
		// saved and sent to clients.
		lamp.lightState().setNightOnly(settings.row() == 1);
		value = settings.value();
		blockEntity.setChanged();
		blockEntity.sendData();
		playFeedbackSound(this);
	}

}
