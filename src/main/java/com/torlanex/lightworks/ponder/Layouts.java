/*
 * Groups the fixed block positions for each Ponder scene under one nested class per scene. Each
 * class has a SIZE, and the floodlight also has a HEIGHT, alongside named positions. Most scenes
 * put their blocks on the y=1 layer or above.
 */
package com.torlanex.lightworks.ponder;

import net.minecraft.core.BlockPos;

/**
 * Positions used to build the Ponder scenes, kept in one file so that every scene reads the
 * same ones.
 *
 * Everything here is in scene-local coordinates, the same space the builders place blocks in.
 */
final class Layouts {

    static final class Floodlight {
        static final int SIZE = 9;
        static final int HEIGHT = 8;

        /**
         * The pillar runs up x=0 from y=1 to 6, and the arm runs from x=1 to 3 at y=6. LIGHT hangs
         * one below the arm's end at (3,5,4), straight above TARGET at (3,0,4); TARGET_AFTER_AIM
         * is one block further along x.
         */
        static final BlockPos PILLAR_FROM = new BlockPos(0, 1, 4);
        static final BlockPos PILLAR_TO = new BlockPos(0, 6, 4);
        static final BlockPos ARM_FROM = new BlockPos(1, 6, 4);
        static final BlockPos ARM_TO = new BlockPos(3, 6, 4);
        static final BlockPos LIGHT = new BlockPos(3, 5, 4);
        static final BlockPos TARGET = new BlockPos(3, 0, 4);
        static final BlockPos TARGET_AFTER_AIM = new BlockPos(4, 0, 4);
    }

    static final class Searchlight {
        static final int SIZE = 7;

        /**
         * LIGHT and TARGET share z=3, with TARGET on the wall at x=6 that spans y 1 to 3 and z 2
         * to 4. TARGET_AFTER_AIM is that wall's corner at y=3, z=2.
         */
        static final BlockPos LIGHT = new BlockPos(1, 1, 3);
        static final BlockPos LEVER = new BlockPos(1, 1, 4);
        static final BlockPos WALL_FROM = new BlockPos(6, 1, 2);
        static final BlockPos WALL_TO = new BlockPos(6, 3, 4);
        static final BlockPos TARGET = new BlockPos(6, 2, 3);
        static final BlockPos TARGET_AFTER_AIM = new BlockPos(6, 3, 2);
    }

    static final class Sensor {
        static final int SIZE = 7;
        static final BlockPos LIGHT = new BlockPos(1, 1, 3);
        /**
         * SENSOR sits directly on NIXIE, one block in front of the same x=6 wall as the
         * searchlight scene, and level with LIGHT along z=3.
         */
        static final BlockPos SENSOR = new BlockPos(5, 2, 3);
        static final BlockPos NIXIE = new BlockPos(5, 1, 3);
        static final BlockPos WALL_FROM = new BlockPos(6, 1, 2);
        static final BlockPos WALL_TO = new BlockPos(6, 3, 4);
    }

    static final class PanTilt {
        static final int SIZE = 5;
        /**
         * MOTOR, HEAD and LIGHT stack upward in one column at x=2, z=2; the lever stands on
         * LEVER_BASE, one block along z from that column.
         */
        static final BlockPos MOTOR = new BlockPos(2, 1, 2);
        static final BlockPos HEAD = new BlockPos(2, 2, 2);
        static final BlockPos LIGHT = new BlockPos(2, 3, 2);
        static final BlockPos LEVER_BASE = new BlockPos(2, 1, 3);
        static final BlockPos LEVER = new BlockPos(2, 2, 3);
    }

    static final class Beacon {
        static final int SIZE = 5;
        static final BlockPos MOTOR = new BlockPos(2, 1, 2);
        /**
         * BEACON sits directly on top of MOTOR.
         */
        static final BlockPos BEACON = new BlockPos(2, 2, 2);
    }

    static final class Cart {
        static final int SIZE = 7;
        /**
         * The body spans x 2 to 4, with FRONT and REAR one block past each end along x.
         */
        static final BlockPos BODY_FROM = new BlockPos(2, 1, 3);
        static final BlockPos BODY_TO = new BlockPos(4, 1, 3);
        static final BlockPos FRONT = new BlockPos(5, 1, 3);
        static final BlockPos REAR = new BlockPos(1, 1, 3);
    }

    static final class Warning {
        static final int SIZE = 5;
        static final BlockPos LAMP = new BlockPos(2, 1, 2);
    }

    static final class Flashlight {
        static final int SIZE = 3;
        /**
         * ITEM is the centre of the 3-wide scene, with CAULDRON and WASHED at opposite corners of
         * the same layer.
         */
        static final BlockPos ITEM = new BlockPos(1, 1, 1);
        static final BlockPos CAULDRON = new BlockPos(0, 1, 2);
        static final BlockPos WASHED = new BlockPos(2, 1, 0);
    }

    static final class Edge {
        static final int SIZE = 7;
        /**
         * The strip crosses the full depth from z=0 to 6 over x 2 to 4, and LEFT and RIGHT each
         * hold three spots at z 1, 3 and 5, one block outside the strip on either side.
         */
        static final BlockPos STRIP_FROM = new BlockPos(2, 1, 0);
        static final BlockPos STRIP_TO = new BlockPos(4, 1, 6);
        static final BlockPos[] LEFT = { new BlockPos(1, 1, 1), new BlockPos(1, 1, 3), new BlockPos(1, 1, 5) };
        static final BlockPos[] RIGHT = { new BlockPos(5, 1, 1), new BlockPos(5, 1, 3), new BlockPos(5, 1, 5) };
    }

    private Layouts() {
    }
}
