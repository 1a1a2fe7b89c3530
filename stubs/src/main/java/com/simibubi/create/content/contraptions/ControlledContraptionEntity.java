// Stand-in for Create's ControlledContraptionEntity (com.simibubi.create.content.contraptions), for building and running Lightworks without the game.
package com.simibubi.create.content.contraptions;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A contraption driven from outside: for the ticks of its current leg it moves by {@code motion} and
 * turns by {@code degreesPerTick} about Y each tick; then it stands still until driven again.
 */
public class ControlledContraptionEntity extends AbstractContraptionEntity {

    private Vec3 motion = Vec3.ZERO;
    private float degreesPerTick;
    private int ticksLeft;

    public ControlledContraptionEntity(Level level, Contraption contraption) {
        super(level, contraption);
    }

    /** Starts a leg: that motion and turn each tick, for that many ticks. */
    public void drive(Vec3 motion, float degreesPerTick, int ticks) {
        this.motion = motion;
        this.degreesPerTick = degreesPerTick;
        this.ticksLeft = ticks;
    }

    @Override
    protected void move() {
        if (ticksLeft <= 0)
            return;
        ticksLeft--;
        setPos(position().add(motion));
        yaw += degreesPerTick;
    }
}
