// Stand-in for Minecraft's Component (net.minecraft.network.chat), for building and running Lightworks without the game.
package net.minecraft.network.chat;

import java.util.List;

/** A piece of chat text: literal or translated, with a style and following siblings. */
public interface Component {
    Style getStyle();

    List<Component> getSiblings();

    /** This piece's own text, without its siblings; translations resolved through Language. */
    String ownText();

    default String getString() {
        StringBuilder out = new StringBuilder(ownText());
        for (Component sibling : getSiblings()) out.append(sibling.getString());
        return out.toString();
    }

    default MutableComponent copy() {
        MutableComponent out = plainCopy().setStyle(getStyle());
        for (Component sibling : getSiblings()) out.append(sibling.copy());
        return out;
    }

    MutableComponent plainCopy();

    static MutableComponent literal(String text) {
        return MutableComponent.literal(text);
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.translatable(key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
