// Stand-in for Create's AbstractContraptionEntity (com.simibubi.create.content.contraptions), for building and running Lightworks without the game.
package com.simibubi.create.content.contraptions;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.simibubi.create.content.contraptions.render.ContraptionMatrices;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * An entity carrying a {@link Contraption}. Its position is the anchor (the structure's lowest
 * corner); the structure turns by {@code yaw} degrees about Y through the anchor block's centre (90
 * takes north to east). Each tick it moves, then ticks the movement behaviours of its blocks.
 */
public abstract class AbstractContraptionEntity extends Entity {

    protected final Contraption contraption;
    protected final List<MovementContext> actors = new ArrayList<>();
    protected float yaw;
    protected float prevYaw;
    private final Map<MovementContext, BlockPos> visited = new HashMap<>();
    private VirtualRenderWorld renderWorld;

    protected AbstractContraptionEntity(Level level, Contraption contraption) {
        super(level);
        this.contraption = contraption;
        contraption.entity = this;
        Vec3 anchor = Vec3.atLowerCornerOf(contraption.anchor);
        setPos(anchor);
        xo = anchor.x;
        yo = anchor.y;
        zo = anchor.z;
        for (Map.Entry<BlockPos, BlockState> block : contraption.getBlocks().entrySet()) {
            if (MovementBehaviour.REGISTRY.get(block.getValue().getBlock()) == null)
                continue;
            CompoundTag data = contraption.getBlockEntityData(block.getKey());
            actors.add(new MovementContext(level, block.getValue(), block.getKey(), data == null ? null : data.copy(), contraption));
        }
    }

    /** Moves the anchor and turns {@code yaw} for this tick. */
    protected abstract void move();

    public Vec3 getAnchorVec() {
        return position();
    }

    public Vec3 getPrevAnchorVec() {
        return new Vec3(xo, yo, zo);
    }

    public float getYaw(float partialTicks) {
        return Mth.lerp(partialTicks, prevYaw, yaw);
    }

    public Vec3 applyRotation(Vec3 localVec, float partialTicks) {
        return StructureTransform.rotate(localVec, getYaw(partialTicks), Direction.Axis.Y);
    }

    public Vec3 toGlobalVector(Vec3 localVec, float partialTicks) {
        return toGlobalVector(localVec, partialTicks, false);
    }

    /** A contraption-local point in the world, from the previous or the current anchor. */
    public Vec3 toGlobalVector(Vec3 localVec, float partialTicks, boolean prevAnchor) {
        Vec3 centre = new Vec3(.5, .5, .5);
        Vec3 anchor = prevAnchor ? getPrevAnchorVec() : getAnchorVec();
        return applyRotation(localVec.subtract(centre), partialTicks).add(centre).add(anchor);
    }

    @Override
    public void tick() {
        super.tick();
        prevYaw = yaw;
        move();
        for (MovementContext context : actors) {
            MovementBehaviour behaviour = MovementBehaviour.REGISTRY.get(context.state.getBlock());
            Vec3 before = context.position;
            context.position = toGlobalVector(Vec3.atCenterOf(context.localPos), 1);
            context.motion = before == null ? Vec3.ZERO : context.position.subtract(before);
            context.rotation = v -> applyRotation(v, 1);
            if (context.firstMovement) {
                context.firstMovement = false;
                behaviour.startMoving(context);
            }
            BlockPos grid = BlockPos.containing(context.position);
            if (!grid.equals(visited.put(context, grid)))
                behaviour.visitNewPosition(context, grid);
            if (behaviour.isActive(context) || context.disabled && behaviour.mustTickWhileDisabled())
                behaviour.tick(context);
        }
    }

    /**
     * Sets the structure down at the nearest block position and quarter turn (server), stops its
     * behaviours and removes the entity.
     */
    public void disassemble() {
        int quarters = Math.floorMod(Math.round(yaw / 90f), 4);
        Rotation rotation = Rotation.values()[quarters];
        Vec3 anchor = getAnchorVec();
        BlockPos offset = new BlockPos((int) Math.round(anchor.x), (int) Math.round(anchor.y), (int) Math.round(anchor.z));
        if (!level().isClientSide)
            contraption.addBlocksToWorld(level(), new StructureTransform(offset, Direction.Axis.Y, rotation, Mirror.NONE));
        for (MovementContext context : actors)
            MovementBehaviour.REGISTRY.get(context.state.getBlock()).stopMoving(context);
        discard();
    }

    /** The contraption's blocks in a world of their own, for drawing (client). */
    public VirtualRenderWorld getRenderedWorld() {
        if (renderWorld == null) {
            renderWorld = new VirtualRenderWorld(level());
            for (Map.Entry<BlockPos, BlockState> block : contraption.getBlocks().entrySet()) {
                renderWorld.setBlock(block.getKey(), block.getValue(), 0);
                CompoundTag data = contraption.getBlockEntityData(block.getKey());
                if (data != null && renderWorld.getBlockEntity(block.getKey()) != null)
                    renderWorld.getBlockEntity(block.getKey()).loadWithComponents(data, level().registryAccess());
            }
        }
        return renderWorld;
    }

    /**
     * Draws the behaviours of the moving blocks, each in its block's place. {@code poseStack} is at
     * the anchor, relative to the camera.
     */
    public void renderActors(PoseStack poseStack, MultiBufferSource buffer, float partialTicks) {
        ContraptionMatrices matrices = new ContraptionMatrices();
        for (MovementContext context : actors) {
            Matrix4f model = new Matrix4f().translate(.5f, .5f, .5f)
                .rotateY((float) Math.toRadians(-getYaw(partialTicks))).translate(-.5f, -.5f, -.5f)
                .translate(context.localPos.getX(), context.localPos.getY(), context.localPos.getZ());
            matrices.setup(poseStack, model);
            MovementBehaviour.REGISTRY.get(context.state.getBlock())
                .renderInContraption(context, getRenderedWorld(), matrices, buffer);
        }
    }
}
