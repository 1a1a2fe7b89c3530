// Stand-in for Create's ControlledContraptionEntity (com.simibubi.create.content.contraptions), for building and running Lightworks without the game.
package com.simibubi.create.content.contraptions;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A contraption driven from outside: each tick it moves by {@code motion} and turns by {@code degreesPerTick} about Y. */
public class ControlledContraptionEntity extends AbstractContraptionEntity {

    private final Vec3 motion;
    private final float degreesPerTick;

    public ControlledContraptionEntity(Level level, Contraption contraption, Vec3 motion, float degreesPerTick) {
        super(level, contraption);
        this.motion = motion;
        this.degreesPerTick = degreesPerTick;
    }

    @Override
    protected void move() {
        setPos(position().add(motion));
        yaw += degreesPerTick;
    }
}
