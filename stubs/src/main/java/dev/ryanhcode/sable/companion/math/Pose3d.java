// Stand-in for Sable's pose (dev.ryanhcode.sable.companion.math), for building and running Lightworks without the game.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class Pose3d implements Pose3dc {
    private final Vector3d position;
    private final Quaterniond orientation;
    private final Vector3d scale;
    private final Vector3d rotationPoint;

    public Pose3d(Vector3dc position, Quaterniondc orientation, Vector3dc scale, Vector3dc rotationPoint) {
        this.position = new Vector3d(position);
        this.orientation = new Quaterniond(orientation);
        this.scale = new Vector3d(scale);
        this.rotationPoint = new Vector3d(rotationPoint);
    }

    public static Pose3d copyOf(Pose3dc pose) {
        return new Pose3d(pose.position(), pose.orientation(), pose.scale(), pose.rotationPoint());
    }

    /** The pose a fraction t of the way from a to b (positions lerped, orientations slerped). */
    public static Pose3d lerp(Pose3dc a, Pose3dc b, double t) {
        return new Pose3d(a.position().lerp(b.position(), t, new Vector3d()),
                a.orientation().slerp(b.orientation(), t, new Quaterniond()),
                a.scale().lerp(b.scale(), t, new Vector3d()),
                a.rotationPoint().lerp(b.rotationPoint(), t, new Vector3d()));
    }

    @Override
    public Vector3dc position() {
        return position;
    }

    @Override
    public Quaterniondc orientation() {
        return orientation;
    }

    @Override
    public Vector3dc scale() {
        return scale;
    }

    @Override
    public Vector3dc rotationPoint() {
        return rotationPoint;
    }

    @Override
    public Vec3 transformPosition(Vec3 point) {
        Vector3d v = new Vector3d(point.x, point.y, point.z).sub(rotationPoint).mul(scale);
        orientation.transform(v).add(position);
        return new Vec3(v.x, v.y, v.z);
    }

    @Override
    public Vec3 transformNormal(Vec3 normal) {
        Vector3d v = orientation.transform(new Vector3d(normal.x, normal.y, normal.z).mul(scale));
        return new Vec3(v.x, v.y, v.z);
    }

    @Override
    public Vec3 transformPositionInverse(Vec3 point) {
        Vector3d v = orientation.transformInverse(new Vector3d(point.x, point.y, point.z).sub(position));
        v.div(scale).add(rotationPoint);
        return new Vec3(v.x, v.y, v.z);
    }

    @Override
    public Vec3 transformNormalInverse(Vec3 normal) {
        Vector3d v = orientation.transformInverse(new Vector3d(normal.x, normal.y, normal.z)).div(scale);
        return new Vec3(v.x, v.y, v.z);
    }
}
