/*
 * Scroll-value behaviour that sets the pan-tilt sweep arc in 5-degree steps from 0 to 36 steps, 0
 * to 180 degrees, with 0 shown as sweep off. It is active only when BoardGate.open allows it for
 * the world, copies under its own clipboard key, and its value box sits on the four sides around
 * the mount axis.
 */
package com.torlanex.lightworks.content.pantilt;

import com.torlanex.lightworks.content.BoardGate;
import com.torlanex.lightworks.content.SideValueBox;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBoard;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsFormatter;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

final class SweepBoard extends ScrollValueBehaviour {

    static final int DEGREES_PER_STEP = 5;
    private static final int STEPS = 36;
    private static final int STEPS_PER_MILESTONE = 6;

    SweepBoard(SmartBlockEntity head) {
        super(Component.translatable("lightworks.pan_tilt_head.sweep"), head, new Box());
        // 36 steps times 5 gives a 180-degree maximum arc.
        between(0, STEPS);
    }

    @Override
    public boolean isActive() {
        return super.isActive() && BoardGate.open(getWorld());
    }

    static MutableComponent named(int steps) {
        return steps == 0
                ? Component.translatable("lightworks.pan_tilt_head.sweep_off")
                : Component.translatable("lightworks.pan_tilt_head.arc", steps * DEGREES_PER_STEP);
    }

    @Override
    public String getClipboardKey() {
        return "LightworksSweep";
    }

    @Override
    public String formatValue() {
        return named(getValue()).getString();
    }

    @Override
    public ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult) {
        // Milestones every 6 steps mark each 30 degrees on the board.
        return new ValueSettingsBoard(label, max, STEPS_PER_MILESTONE,
                List.of(Component.translatable("lightworks.pan_tilt_head.arc_row")),
                new ValueSettingsFormatter(settings -> named(settings.value())));
    }

    // Value box on the sides around the mount axis, pushed slightly back towards the mount
    private static final class Box extends SideValueBox {

        private static final double OUT = 7.5 / 16.0;
        private static final double ALONG = 6.5 / 16.0;

        Box() {
            // Sides on the facing's own axis are excluded, leaving the four around it.
            super((state, side) -> side.getAxis()
                    != state.getValue(PanTiltHeadBlock.FACING).getAxis());
        }

        @Override
        public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
            Direction mount = state.getValue(PanTiltHeadBlock.FACING);

            Vec3 side = Vec3.atLowerCornerOf(getSide().getNormal());
            Vec3 up = Vec3.atLowerCornerOf(mount.getNormal());

            // Centre plus 7.5/16 outward along the side, then -1.5/16 along the mount normal; for
            // facing UP and side NORTH this gives (0.5, 0.40625, 0.03125).
            return new Vec3(0.5, 0.5, 0.5)
                    .add(side.scale(OUT))
                    .add(up.scale(ALONG - 0.5));
        }
    }
}
