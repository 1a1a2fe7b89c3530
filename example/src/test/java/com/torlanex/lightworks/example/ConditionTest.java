/*
 * Writes two shapeless recipes into a temporary data pack, each guarded by the create_version
 * condition with a different minimum. It hands the pack to the host before start, then crafts with
 * each dye pair to see which recipe was loaded.
 */
package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J25: a data pack's recipe loads only when the lightworks:create_version condition holds (Create 6.0.9 here). */
class ConditionTest extends HostTest {
    @TempDir
    Path pack;

    @Test
    void recipesFollowTheCreateVersion() throws Exception {
        recipe("new_enough", "6.0.9", "red_dye");
        recipe("too_new", "6.1", "blue_dye");
        HostExample host = new HostExample(run);
        // The pack is passed before start, so it is in place when start runs.
        host.run("datapack " + pack);
        host.run("start");
        // The minimum of 6.0.9 equals the version here, so the condition holds and the red pair
        // yields the searchlight under its test id.
        assertTrue(host.run("craft minecraft:red_dye minecraft:red_dye").startsWith("result 1 lightworks:searchlight (test:new_enough)"));
        // The minimum of 6.1 is above 6.0.9, so that recipe is dropped and the blue pair matches
        // nothing.
        assertTrue(host.run("craft minecraft:blue_dye minecraft:blue_dye").equals("no recipe"));
    }

    private void recipe(String name, String atLeast, String dye) throws Exception {
        // createDirectories succeeds when the folder already exists, so the second recipe call
        // reuses it.
        Path dir = Files.createDirectories(pack.resolve("data/test/recipe"));
        // The placeholders are filled in order: first the minimum version, then the dye twice for
        // the two ingredients.
        Files.writeString(dir.resolve(name + ".json"), """
                {"neoforge:conditions": [{"type": "lightworks:create_version", "at_least": "%s"}],
                 "type": "minecraft:crafting_shapeless", "ingredients": [{"item": "minecraft:%s"}, {"item": "minecraft:%s"}],
                 "result": {"id": "lightworks:searchlight", "count": 1}}
                """.formatted(atLeast, dye, dye));
    }
}
