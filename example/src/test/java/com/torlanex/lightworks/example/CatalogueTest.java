/*
 * One host is started once for the whole class and shared by three tests. Each test runs a listing
 * command (the creative tab, ponder or JEI) and counts or matches lines in the returned text.
 * Because the host is static and started in a @BeforeAll method, every test sees the same world,
 * and the order the tests run in is not fixed.
 */
package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import mezz.jei.library.startup.JeiStarter;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J21 creative tab, J23 Ponder scenes and tags, J24 JEI recipes: one start serves all three. */
class CatalogueTest {
    @TempDir
    static Path run;
    static HostExample host;

    @BeforeAll
    static void start() {
        host = new HostExample(run);
        host.run("start");
    }

    @Test
    void creativeTabListsTheItemsAndFittedHeadgear() {
        List<String> tab = host.run("tab").lines().toList();
        assertEquals("tab Create: Lightworks, icon 1 lightworks:searchlight, after [ResourceKey[minecraft:creative_mode_tab / create:palettes]]", tab.get(0));
        // Fourteen lines: the header, the ten plain items counted below, the fitted goggles, and
        // two more lines not checked here. The message argument prints the whole tab if the count
        // is wrong.
        assertEquals(14, tab.size(), String.join("\n", tab));
        // The pattern only matches single lightworks items with nothing after the id, so the
        // goggles line with its component braces is not counted.
        assertEquals(10, tab.stream().filter(line -> line.matches("  1 lightworks:\\w+")).count());
        assertTrue(tab.contains("  1 create:goggles {lightworks:headlamp=true, lightworks:lamp_on=false}"));
    }

    @Test
    void ponderScenesPlayAndTagsHoldTheLights() {
        String all = host.run("ponder");
        assertEquals(10, all.lines().filter(line -> line.startsWith("scene lightworks:")).count());
        // Ten "finished" lines to go with the ten scenes, so each scene played to its end. The
        // full output is printed on failure.
        assertEquals(10, all.lines().filter(line -> line.matches(" *\\d+ finished")).count(), all);
        String searchlight = host.run("ponder searchlight");
        assertTrue(searchlight.startsWith("scene lightworks:searchlight: Lighting a spot with a Searchlight"), searchlight);
        assertTrue(searchlight.contains("toggle redstone 1 1 4") && searchlight.contains("{Signal:15,Brightness:0,"), searchlight);

        String lights = all.lines().filter(line -> line.startsWith("tag lightworks:lights, registered, in the index: ")).findFirst().orElseThrow();
        // Splitting yields ten pieces for ten entries, because the first entry follows the
        // prefix's ": " rather than a ", lightworks:" separator.
        assertEquals(10, lights.split(", lightworks:").length, lights);
        assertTrue(all.lines().anyMatch(line -> line.startsWith("tag create:kinetic_appliances")
                && line.contains("lightworks:pan_tilt_head") && line.contains("lightworks:rotating_beacon")), all);
    }

    @Test
    void jeiShowsHeadlampAndDyeingRecipes() {
        String jei = host.run("jei");
        // Counts only crafting recipes whose ids fall under lightworks:jei/.
        assertEquals(22, jei.lines().filter(line -> line.startsWith("minecraft:crafting: lightworks:jei/")).count(), jei);
        assertTrue(jei.contains("lightworks:jei/headlamp_fitting/netherite_diving_helmet"), jei);
        // Goes past the printed ids: it finds the red dyeing recipe by its toString in the first
        // recipe list of JeiStarter.start().recipes() and checks the ShapelessRecipe's actual
        // result stack.
        RecipeHolder<?> red = (RecipeHolder<?>) JeiStarter.start().recipes().values().iterator().next().stream()
                .filter(r -> r.toString().equals("lightworks:jei/flashlight_dyeing/red")).findFirst().orElseThrow();
        assertEquals("1 lightworks:flashlight {lightworks:lamp_colour=red}",
                ((ShapelessRecipe) red.value()).getResultItem(null).toString());
    }
}
