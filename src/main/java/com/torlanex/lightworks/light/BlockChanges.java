/*
 * Keeps a ring of the last 256 block positions whose change could alter light or layers. Code that
 * holds a value from count() can later ask any() whether a relevant position changed since then.
 * changed() feeds the ring, and any runtime exception it meets turns the whole coloured-light
 * effect off.
 */
package com.torlanex.lightworks.light;

import java.util.function.LongPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;

public final class BlockChanges {

    private static final int KEPT = 256;

    private static final long[] RECENT = new long[KEPT];

    private static long count = 0L;

    private BlockChanges() {
    }

    public static void changed(BlockGetter level, BlockPos pos, BlockState before, BlockState after) {
        if (before == after) {
            return;
        }
        if (!ClientSafety.works(ClientSafety.LAYERS)) {
            return;
        }
        try {
            if (before.isSolidRender(level, pos) != after.isSolidRender(level, pos)
                    || before.getVisualShape(level, pos, CollisionContext.empty())
                    != after.getVisualShape(level, pos, CollisionContext.empty())) {
                // The slot is the running count modulo 256, so the 257th recorded change
                // overwrites the first.
                RECENT[(int) (count++ % KEPT)] = pos.asLong();
            }
        } catch (RuntimeException e) {
            ClientSafety.failed(ClientSafety.LAYERS, e);
        }
    }

    static long count() {
        return count;
    }

    static boolean any(long since, LongPredicate matters) {
        // After more than 256 changes some entries were overwritten, so report a change rather
        // than miss one; e.g. since 100 with count 400 returns true, while count 300 tests slots
        // 100 to 299.
        if (count - since > KEPT) {
            return true;
        }
        for (long i = since; i < count; i++) {
            if (matters.test(RECENT[(int) (i % KEPT)])) {
                return true;
            }
        }
        return false;
    }
}
