// Stand-in for Minecraft's Mirror (net.minecraft.world.level.block), for building and running Lightworks without the game.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

/** LEFT_RIGHT swaps north and south, FRONT_BACK swaps east and west. */
public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    private Direction.Axis flipped() {
        return this == LEFT_RIGHT ? Direction.Axis.Z : this == FRONT_BACK ? Direction.Axis.X : null;
    }

    /** The rotation that has the same effect on the given facing. */
    public Rotation getRotation(Direction direction) {
        return direction.getAxis() == flipped() ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
