/*
 * Starts the host once and then checks the global registries and buses for the mod's entries.
 * Registry entries are counted by the mod's namespace. The configs must come in server-then-client
 * order. Reflection reads the game bus's listener map, so the test can require every annotated
 * subscriber class of the mod's package to be registered there.
 */
package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import com.torlanex.lightworks.Lightworks;
import net.minecraft.core.Registry;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

/** J1: the host starts the mod through the loader, and everything it registers is in place. */
class StartTest extends HostTest {
    @Test
    void startRegistersTheMod() throws Exception {
        String started = new HostExample(run).run("start");
        assertTrue(started.contains("mod lightworks 1.0.0"), started);

        // Exact counts, so adding or removing a block, block entity or item means changing these
        // numbers.
        assertEquals(10, ours(BuiltInRegistries.BLOCK));
        assertEquals(10, ours(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(10, ours(BuiltInRegistries.ITEM), "the flashlight and nine block items");
        assertTrue(BuiltInRegistries.ITEM.containsKey(Lightworks.id("flashlight")));
        assertEquals(3, ours(BuiltInRegistries.DATA_COMPONENT_TYPE));
        assertEquals(3, ours(BuiltInRegistries.RECIPE_SERIALIZER));
        assertEquals(1, ours(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertNotNull(PayloadRegistrar.toServer(Lightworks.id("toggle_headlamp")));
        assertNotNull(NeoForgeRegistries.CONDITION_SERIALIZERS.get(Lightworks.id("create_version")));
        // Compares the full ordered list, so reordering the config registration fails this check.
        assertEquals(List.of(ModConfig.Type.SERVER, ModConfig.Type.CLIENT), ModList.get().getModContainerById(Lightworks.MOD_ID)
                .orElseThrow().getConfigs().stream().map(ModConfig::getType).toList());
        Item flashlight = BuiltInRegistries.ITEM.get(Lightworks.id("flashlight"));
        // The flashlight must have an entry in the water cauldron's interaction map.
        assertNotNull(CauldronInteraction.WATER.map().get(flashlight), "cauldron washing");

        // every @EventBusSubscriber class of the mod is a listener on the game bus
        Field field = NeoForge.EVENT_BUS.getClass().getDeclaredField("listeners");
        field.setAccessible(true);
        Map<?, ?> listeners = (Map<?, ?>) field.get(NeoForge.EVENT_BUS);
        List<Class<?>> subscribers = ModLoader.annotatedClasses(EventBusSubscriber.class).stream()
                .filter(type -> type.getName().startsWith("com.torlanex.lightworks.")).toList();
        // A fixed count of 11, so a new subscriber class in the package must also change this
        // number.
        assertEquals(11, subscribers.size());
        subscribers.forEach(type -> assertTrue(listeners.containsKey(type), type.getName()));
    }

    private static int ours(Registry<?> registry) {
        // Counts the ids whose namespace is the mod id. The stream count is a long, narrowed to
        // int.
        return (int) registry.keySet().stream().filter(id -> id.getNamespace().equals(Lightworks.MOD_ID)).count();
    }
}
