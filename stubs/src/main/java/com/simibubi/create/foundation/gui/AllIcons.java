// Stand-in for Create's AllIcons (com.simibubi.create.foundation.gui), for building and running Lightworks without the game.
package com.simibubi.create.foundation.gui;

/** Create's GUI icons, by name. */
public class AllIcons {

    public static final AllIcons I_PATTERN_SOLID = new AllIcons("pattern_solid");
    public static final AllIcons I_PATTERN_CHECKERED = new AllIcons("pattern_checkered");
    public static final AllIcons I_PATTERN_CHECKERED_INVERSED = new AllIcons("pattern_checkered_inversed");
    public static final AllIcons I_PATTERN_CHANCE_75 = new AllIcons("pattern_chance_75");
    public static final AllIcons I_PATTERN_CHANCE_50 = new AllIcons("pattern_chance_50");
    public static final AllIcons I_PATTERN_CHANCE_25 = new AllIcons("pattern_chance_25");

    private final String name;

    private AllIcons(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
