// Stand-in for Create's Ponder scene builder (com.simibubi.create.foundation.ponder), for building and running Lightworks without the game.
package com.simibubi.create.foundation.ponder;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.Selection;
import net.createmod.ponder.foundation.PonderScene;
import net.createmod.ponder.foundation.PonderSceneBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Ponder's builder with Create's instructions: kinetic speeds, speed indicators, scroll inputs. */
public class CreateSceneBuilder extends PonderSceneBuilder {
    private final WorldInstructions world;
    private final OverlayInstructions overlay;
    private final EffectInstructions effects;

    public CreateSceneBuilder(SceneBuilder builder) {
        super(builder.getScene());
        this.world = new WorldInstructions(scene);
        this.overlay = new OverlayInstructions(scene);
        this.effects = new EffectInstructions(scene);
    }

    @Override
    public WorldInstructions world() {
        return world;
    }

    @Override
    public OverlayInstructions overlay() {
        return overlay;
    }

    @Override
    public EffectInstructions effects() {
        return effects;
    }

    private static String at(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    public static class WorldInstructions extends PonderSceneBuilder.WorldInstructions {
        WorldInstructions(PonderScene scene) {
            super(scene);
        }

        /** Sets the speed of every kinetic block entity in the selection. */
        public void setKineticSpeed(Selection selection, float speed) {
            scene.add("kinetic speed " + speed + " rpm for " + selection, p -> {
                int n = 0;
                for (BlockPos pos : selection.positions()) {
                    if (p.level.getBlockEntity(pos) instanceof KineticBlockEntity kinetic) {
                        kinetic.setSpeed(speed);
                        n++;
                    }
                }
                return n + " kinetic blocks";
            });
        }
    }

    public static class OverlayInstructions extends PonderSceneBuilder.OverlayInstructions {
        OverlayInstructions(PonderScene scene) {
            super(scene);
        }

        /** Shows the value box of a block's scroll input on one face. */
        public void showCenteredScrollInput(BlockPos pos, Direction side, int duration) {
            // Here the instruction has a null action, so the scene only records the description
            // and draws nothing, while Create's builder outlines the value box on that face.
            scene.add("scroll input at " + at(pos) + " on " + side.getName() + " for " + duration + " ticks", null);
        }
    }

    public static class EffectInstructions extends PonderSceneBuilder.EffectInstructions {
        EffectInstructions(PonderScene scene) {
            super(scene);
        }

        public void rotationSpeedIndicator(BlockPos pos) {
            // The action is null here too, so no indicator appears, unlike Create, which shows a
            // rotation speed indicator effect at the block.
            scene.add("speed indicator at " + at(pos), null);
        }
    }
}
