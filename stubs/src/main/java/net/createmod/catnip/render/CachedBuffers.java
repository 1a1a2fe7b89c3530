// Stand-in for Catnip's CachedBuffers (net.createmod.catnip.render), for building and running Lightworks without the game.
package net.createmod.catnip.render;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Built model buffers, kept per model and facing. */
public final class CachedBuffers {

    private static final Map<String, SuperByteBuffer> CACHE = new HashMap<>();

    private CachedBuffers() {}

    /** The partial turned from north to {@code facing} about the block centre. */
    public static SuperByteBuffer partialFacing(PartialModel partial, BlockState referenceState, Direction facing) {
        // This stub ignores referenceState and builds the buffer only from the partial's boxes,
        // while Catnip passes that state on to the renderer that builds the buffer from the
        // partial's baked model.
        return CACHE.computeIfAbsent(partial.modelLocation() + "/" + facing, key -> build(partial, facing));
    }

    private static SuperByteBuffer build(PartialModel partial, Direction facing) {
        Vector3f to = new Vector3f(facing.getStepX(), facing.getStepY(), facing.getStepZ());
        Matrix4f turn = new Matrix4f().translate(.5f, .5f, .5f)
            .rotate(new Quaternionf().rotationTo(new Vector3f(0, 0, -1), to)).translate(-.5f, -.5f, -.5f);
        List<Float> out = new ArrayList<>();
        for (AABB box : partial.boxes())
            for (Direction side : Direction.values())
                face(out, box, side, turn);
        float[] vertices = new float[out.size()];
        for (int i = 0; i < vertices.length; i++)
            vertices[i] = out.get(i);
        return new SuperByteBuffer(vertices);
    }

    /** One face of a box (in pixels) as four turned vertices with the face's normal. */
    private static void face(List<Float> out, AABB box, Direction side, Matrix4f turn) {
        Vector3f normal = turn.transformDirection(new Vector3f(side.getStepX(), side.getStepY(), side.getStepZ()));
        double[] lo = { box.minX / 16, box.minY / 16, box.minZ / 16 };
        double[] hi = { box.maxX / 16, box.maxY / 16, box.maxZ / 16 };
        int axis = side.getAxis().ordinal();
        int u = (axis + 1) % 3, v = (axis + 2) % 3;
        double fixed = side.getAxisDirection() == Direction.AxisDirection.POSITIVE ? hi[axis] : lo[axis];
        double[][] corners = { { lo[u], lo[v] }, { hi[u], lo[v] }, { hi[u], hi[v] }, { lo[u], hi[v] } };
        for (double[] corner : corners) {
            double[] p = new double[3];
            p[axis] = fixed;
            p[u] = corner[0];
            p[v] = corner[1];
            Vector3f at = turn.transformPosition(new Vector3f((float) p[0], (float) p[1], (float) p[2]));
            out.add(at.x);
            out.add(at.y);
            out.add(at.z);
            out.add(normal.x);
            out.add(normal.y);
            out.add(normal.z);
        }
    }
}
