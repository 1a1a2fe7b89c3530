// Stand-in for Create's ValueSettingsInputHandler (com.simibubi.create.foundation.blockEntity.behaviour), for building and running Lightworks without the game.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour.ValueSettings;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A player's input on value boards: the board under a hit is the first active behaviour whose value
 * box, shown on the hit face, contains the hit; picking a row and value sets it as the board would.
 */
public final class ValueSettingsInputHandler {

    private ValueSettingsInputHandler() {}

    /** The value board behaviour the hit lands on, or null. */
    public static ValueSettingsBehaviour find(Level level, BlockHitResult hit) {
        if (!(level.getBlockEntity(hit.getBlockPos()) instanceof SmartBlockEntity sbe))
            return null;
        for (BlockEntityBehaviour behaviour : sbe.getAllBehaviours()) {
            if (!(behaviour instanceof ValueSettingsBehaviour board) || !board.isActive() || !board.acceptsValueSettings())
                continue;
            if (board.getSlotPositioning() instanceof ValueBoxTransform.Sided sided)
                sided.fromSide(hit.getDirection());
            if (board.testHit(hit.getLocation()))
                return board;
        }
        return null;
    }

    /**
     * The player picks {@code row} and {@code value} on the board under the hit, both clamped to the
     * board's range. False when no board is there or the held item skips boards.
     */
    public static boolean pick(Player player, BlockHitResult hit, int row, int value) {
        ValueSettingsBehaviour board = find(player.level(), hit);
        if (board == null || board.bypassesInput(player.getMainHandItem()))
            return false;
        ValueSettingsBoard shown = board.createBoard(player, hit);
        board.setValueSettings(player, new ValueSettings(Mth.clamp(row, 0, shown.rows().size() - 1),
            Mth.clamp(value, 0, shown.maxValue())), false);
        return true;
    }
}
