// Stand-in for Ponder's block selection (net.createmod.ponder.api.scene), for building and running Lightworks without the game.
package net.createmod.ponder.api.scene;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

/** A set of block positions in a scene's world. */
public final class Selection {
    private final Set<BlockPos> positions = new LinkedHashSet<>();

    public Selection(Iterable<BlockPos> positions) {
        positions.forEach(pos -> this.positions.add(pos.immutable()));
    }

    /** Adds the other selection's positions to this one. */
    public Selection add(Selection other) {
        positions.addAll(other.positions);
        return this;
    }

    public Set<BlockPos> positions() {
        return Collections.unmodifiableSet(positions);
    }

    @Override
    public String toString() {
        if (positions.size() != 1) {
            return positions.size() + " blocks";
        }
        BlockPos pos = positions.iterator().next();
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }
}
