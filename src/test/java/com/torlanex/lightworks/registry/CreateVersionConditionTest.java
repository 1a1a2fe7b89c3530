/*
 * Checks that CreateVersionCondition fails, even for the minimum 0.1, when no mod with id create
 * is listed. It does this by removing create from ModList's private mods map for a single
 * assertion.
 */
package com.torlanex.lightworks.registry;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.torlanex.lightworks.TestGame;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.conditions.ICondition;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CreateVersionConditionTest {

    @BeforeAll
    static void start() {
        TestGame.level();
    }

    /**
     * Builds the condition with the given minimum version and tests it with the empty condition
     * context.
     */
    private static boolean test(String atLeast) {
        return new CreateVersionCondition(atLeast).test(ICondition.IContext.EMPTY);
    }

    @Test
    @SuppressWarnings("unchecked")
    void failsWithoutCreate() throws ReflectiveOperationException {
        Field field = ModList.class.getDeclaredField("mods");
        field.setAccessible(true);
        Map<String, ModContainer> mods = (Map<String, ModContainer>) field.get(ModList.get());
        // The copy restores the map afterwards: clear and putAll refill the same map object that
        // ModList holds, so later tests see create again.
        Map<String, ModContainer> loaded = new LinkedHashMap<>(mods);
        mods.remove("create");
        try {
            assertFalse(test("0.1"));
        } finally {
            mods.clear();
            mods.putAll(loaded);
        }
    }
}
