// Stand-in for Create's BlockMovementChecks (com.simibubi.create.api.contraption), for building and running Lightworks without the game.
package com.simibubi.create.api.contraption;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Checks that decide which blocks a contraption takes along. The first check that does not
 * {@link CheckResult#PASS} decides.
 */
public final class BlockMovementChecks {

    private static final List<AttachedCheck> ATTACHED = new ArrayList<>();

    private BlockMovementChecks() {}

    public static void registerAttachedCheck(AttachedCheck check) {
        ATTACHED.add(check);
    }

    /** Whether the block at {@code pos} hangs on its neighbour in {@code direction} and moves with it. */
    public static boolean isBlockAttachedTowards(BlockState state, Level world, BlockPos pos, Direction direction) {
        for (AttachedCheck check : ATTACHED) {
            CheckResult result = check.isBlockAttachedTowards(state, world, pos, direction);
            if (result != CheckResult.PASS)
                return result.toBoolean();
        }
        return false;
    }

    @FunctionalInterface
    public interface AttachedCheck {
        CheckResult isBlockAttachedTowards(BlockState state, Level world, BlockPos pos, Direction direction);
    }

    public enum CheckResult {
        SUCCESS, FAIL, PASS;

        public boolean toBoolean() {
            if (this == PASS)
                throw new IllegalStateException("PASS does not have a boolean value");
            return this == SUCCESS;
        }
    }
}
