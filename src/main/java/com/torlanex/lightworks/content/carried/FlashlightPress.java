package com.torlanex.lightworks.content.carried;

import net.minecraft.world.InteractionHand;

/**
 * The flashlight press animation's clock: {@link FlashlightItem#use} stamps
 * the hand and game time of each client-side press, and the animation runs
 * for {@link #TICKS} ticks from there.
 */
public final class FlashlightPress {
    public static final float TICKS = 4f;
    private static final float DOWN = 1.2f;

    private static InteractionHand hand = InteractionHand.MAIN_HAND;
    /**
     * Half of Long.MIN_VALUE, so gameTime - pressedAt cannot overflow and the starting state reads
     * as a press long past.
     */
    private static long pressedAt = Long.MIN_VALUE / 2;

    private FlashlightPress() {
    }

    static void press(InteractionHand pressedHand, long gameTime) {
        // There is a single slot, so a new press replaces the previous one, whichever hand made
        // it.
        hand = pressedHand;
        pressedAt = gameTime;
    }

    public static boolean pressing(InteractionHand inHand, long gameTime, float partialTick) {
        float t = (gameTime - pressedAt) + partialTick;
        // Inclusive at both ends, while depth is 0 at the very ends.
        return inHand == hand && t >= 0 && t <= TICKS;
    }

    /** The 0..1 press depth: down in DOWN ticks, back up over the rest, smoothstep-eased. */
    public static float depth(InteractionHand inHand, long gameTime, float partialTick) {
        if (inHand != hand) {
            return 0;
        }
        float t = (gameTime - pressedAt) + partialTick;
        if (t <= 0 || t >= TICKS) {
            return 0;
        }
        float x = t < DOWN
                ? t / DOWN
                : 1 - (t - DOWN) / (TICKS - DOWN);
        // With DOWN 1.2 and TICKS 4, t = 0.6 gives x = 0.5, and t = 2.6 gives x = 1 − 1.4 / 2.8 =
        // 0.5; both smoothstep to 0.5.
        return x * x * (3 - 2 * x);
    }
}
