/*
 * Places five dyeable blocks 10 apart along x and dyes each one red from a stack of five. It
 * checks the stack left in hand after each use and the colour the client ends up with. Three
 * colours are read straight from client block entities; the edge light and the sensor are read
 * from the show output. Creative mode then shows that a blue dye is not spent.
 */
package com.torlanex.lightworks.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlanex.lightworks.content.LightState;
import com.torlanex.lightworks.content.beacon.RotatingBeaconBlockEntity;
import com.torlanex.lightworks.content.directional.DirectionalLightBlockEntity;
import com.torlanex.lightworks.content.signal.SignalLampBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.junit.jupiter.api.Test;

/** J5: a dye colours lights, lamps, the beacon, the edge light and the sensor's filter, using one dye outside creative. */
class DyeTest extends HostTest {
    /** The colour the client's copy of the light at x 1 0 shows. */
    private static DyeColor clientColour(int x) {
        // This reads the client level, so callers tick once after dyeing to let the client copy
        // catch up.
        BlockEntity at = Minecraft.getInstance().level.getBlockEntity(new BlockPos(x, 1, 0));
        // Only three block entity types expose lightState here; any other fails the cast, so only
        // x 0, 10 and 20 are passed in.
        LightState state = at instanceof DirectionalLightBlockEntity light ? light.lightState()
                : at instanceof RotatingBeaconBlockEntity beacon ? beacon.lightState() : ((SignalLampBlockEntity) at).lightState();
        return state.colour();
    }

    @Test
    void dyeColoursEachLight() {
        HostExample host = new HostExample(run);
        run(host, "start", "player 0.5 2 -3 0 30");
        String[] lights = {"searchlight", "rotating_beacon", "warning_light", "edge_light", "beam_sensor"};
        for (int i = 0; i < lights.length; i++) {
            // With x = 10 * i the blocks sit at x 0, 10, 20, 30 and 40, each on its own stone
            // block with the light at y 1.
            run(host, "set " + 10 * i + " 0 0 minecraft:stone_bricks", "hold lightworks:" + lights[i], "place " + 10 * i + " 0 0 up");
        }
        // Five dyes for five blocks, because re-dyeing the searchlight red spends none.
        run(host, "tick 5", "hold minecraft:red_dye 5");
        String first = host.run("use 0 1 0 north");
        assertTrue(first.contains("holds 4 minecraft:red_dye") && first.contains("sound minecraft:item.dye.use"), first);
        // already red: no dye used, no sound
        assertEquals("use: CONSUME, holds 4 minecraft:red_dye", host.run("use 0 1 0 north"));
        run(host, "use 10 1 0 north", "use 20 1 0 north", "use 30 1 0 north");
        // Count trace: 5 becomes 4 at x 0, the repeat use keeps 4, x 10, 20 and 30 leave 1, and
        // the sensor takes the last one, so the empty hand shows as 0 minecraft:air.
        assertTrue(host.run("use 40 1 0 north").contains("holds 0 minecraft:air"));
        host.run("tick 1");

        assertEquals(DyeColor.RED, clientColour(0));
        assertEquals(DyeColor.RED, clientColour(10));
        assertEquals(DyeColor.RED, clientColour(20));
        assertTrue(host.run("show 30 1 0").contains("client Block{lightworks:edge_light}[facing=up,colour=red,brightness=15]"));
        assertTrue(host.run("show 40 1 0").contains("Senses: Red beams only"));

        // in creative the dye is kept
        assertTrue(run(host, "creative on", "hold minecraft:blue_dye", "use 0 1 0 north").contains("holds 1 minecraft:blue_dye"));
        // One tick lets the blue colour reach the client before it is read.
        host.run("tick 1");
        assertEquals(DyeColor.BLUE, clientColour(0));
    }
}
