// Stand-in for Blaze3D's InputConstants (com.mojang.blaze3d.platform), for building and running Lightworks without the game.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

/** GLFW key codes and the keys made from them. */
public final class InputConstants {
    public static final int KEY_0 = 48;
    public static final int KEY_9 = 57;
    public static final int KEY_A = 65;
    public static final int KEY_H = 72;
    public static final int KEY_Z = 90;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int code) {
            return keys.computeIfAbsent(code, c -> new Key(this, c));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        /** The translation key, e.g. key.keyboard.h; keys other than letters and digits keep their code. */
        public String getName() {
            boolean printable = value >= KEY_A && value <= KEY_Z || value >= KEY_0 && value <= KEY_9;
            return "key.keyboard." + (printable ? String.valueOf(Character.toLowerCase((char) value)) : String.valueOf(value));
        }

        @Override
        public String toString() {
            return getName();
        }
    }
}
