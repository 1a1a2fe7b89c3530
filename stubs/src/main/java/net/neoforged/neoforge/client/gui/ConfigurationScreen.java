// Stand-in for NeoForge's ConfigurationScreen (net.neoforged.neoforge.client.gui), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** NeoForge's generic config screen: one entry per value of each config the mod registered. */
public class ConfigurationScreen extends Screen {
    private final ModContainer mod;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.translatable("fml.configuration.title"));
        this.mod = mod;
    }

    /** The entries shown, each "type: path = value (default ...)", with the value's translation key. */
    public List<String> entries() {
        List<String> lines = new ArrayList<>();
        for (ModConfig config : mod.getConfigs()) {
            String type = config.getType().name().toLowerCase();
            for (ModConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                lines.add(type + ": " + String.join(".", value.getPath()) + " = " + value.get()
                        + " (default " + value.getDefault() + ")"
                        + (value.getTranslationKey() == null ? "" : " [" + value.getTranslationKey() + "]"));
            }
        }
        return lines;
    }
}
