// Stand-in for Catnip's VoxelShaper (net.createmod.catnip.math), for building and running Lightworks without the game.
package net.createmod.catnip.math;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One shape turned to each of the six directions, about the block centre. */
public class VoxelShaper {

    private final Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);

    /** The shape given for {@code facing}, turned to every direction. */
    public static VoxelShaper forDirectional(VoxelShape shape, Direction facing) {
        VoxelShaper shaper = new VoxelShaper();
        VoxelShape up = turn(shape, facing, true);
        for (Direction direction : Direction.values())
            shaper.shapes.put(direction, turn(up, direction, false));
        return shaper;
    }

    public VoxelShape get(Direction direction) {
        return shapes.get(direction);
    }

    /** Turns a shape pointing up to point at {@code to} (or back, when {@code inverse}). */
    private static VoxelShape turn(VoxelShape shape, Direction to, boolean inverse) {
        VoxelShape result = Shapes.empty();
        for (AABB box : shape.toAabbs()) {
            Vec3 a = turn(new Vec3(box.minX, box.minY, box.minZ), to, inverse);
            Vec3 b = turn(new Vec3(box.maxX, box.maxY, box.maxZ), to, inverse);
            result = Shapes.or(result, Shapes.create(new AABB(a, b)));
        }
        return result;
    }

    private static Vec3 turn(Vec3 p, Direction to, boolean inverse) {
        double x = p.x, y = p.y, z = p.z;
        if (!inverse) {
            return switch (to) {
                case UP -> p;
                case DOWN -> new Vec3(x, 1 - y, 1 - z);
                case NORTH -> new Vec3(x, z, 1 - y);
                case SOUTH -> new Vec3(x, 1 - z, y);
                case EAST -> new Vec3(y, 1 - x, z);
                case WEST -> new Vec3(1 - y, x, z);
            };
        }
        return switch (to) {
            case UP -> p;
            case DOWN -> new Vec3(x, 1 - y, 1 - z);
            case NORTH -> new Vec3(x, 1 - z, y);
            case SOUTH -> new Vec3(x, z, 1 - y);
            case EAST -> new Vec3(1 - y, x, z);
            case WEST -> new Vec3(y, 1 - x, z);
        };
    }
}
