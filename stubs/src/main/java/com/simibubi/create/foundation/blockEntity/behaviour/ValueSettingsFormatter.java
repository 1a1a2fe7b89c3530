// Stand-in for Create's ValueSettingsFormatter (com.simibubi.create.foundation.blockEntity.behaviour), for building and running Lightworks without the game.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour.ValueSettings;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.INamedIconOptions;

import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Turns a picked value into the text the board shows. */
public class ValueSettingsFormatter {

    private final Function<ValueSettings, MutableComponent> formatter;

    public ValueSettingsFormatter(Function<ValueSettings, MutableComponent> formatter) {
        this.formatter = formatter;
    }

    public MutableComponent format(ValueSettings settings) {
        return formatter.apply(settings);
    }

    /** Shows the option the value picks, by its translation key. */
    public static class ScrollOptionSettingsFormatter extends ValueSettingsFormatter {

        public ScrollOptionSettingsFormatter(INamedIconOptions[] options) {
            super(settings -> Component.translatable(options[settings.value()].getTranslationKey()));
        }
    }
}
