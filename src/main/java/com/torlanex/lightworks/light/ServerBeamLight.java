package com.torlanex.lightworks.light;

import com.torlanex.lightworks.beam.BeamRays;
import com.torlanex.lightworks.beam.ConeFalloff;
import com.torlanex.lightworks.registry.LightworksBlocks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The light a single beam keeps in the world, on the server: beam light blocks placed just in
 * front of where the beam's rays land, kept in step as the beam moves.
 */
public final class ServerBeamLight {

    // Squared distance that placed light spots must keep from each other.
    private static final int MIN_SPACING_SQUARED = 9;
    /**
     * Area landings are worked out again at least this often, in game ticks, even when the axis
     * and ray landings stay the same.
     */
    private static final int AREA_REFRESH_TICKS = 40;

    /**
     * NBT key the positions are saved under. Two instances saving into one tag need different
     * keys, or the second overwrites the first.
     */
    private final String tagKey;
    /**
     * Positions placed by the last update, strongest first. The list is replaced whole and never
     * changed in place.
     */
    private List<BlockPos> lights = List.of();
    private List<BeamTrace.Landing> area = List.of();
    /**
     * Hash of the axis and of every ray landing's end point. If two different states hash the
     * same, the area waits for areaDue.
     */
    private long areaKey;
    /**
     * Starts at 0, so the first update always works out the area, because game time is never below
     * 0.
     */
    private long areaDue;

    public ServerBeamLight() {
        this("BeamLight");
    }

    public ServerBeamLight(final String tagKey) {
        this.tagKey = tagKey;
    }

    public boolean owns(final BlockPos pos) {
        return this.lights.contains(pos);
    }

    public void update(
        final Level level,
        final BlockPos owner,
        final Vec3 origin,
        final Vec3 axis,
        final ConeFalloff shape,
        final double lensHalf,
        final double range,
        final BeamRays rays,
        final int brightness
    ) {
        final List<BeamTrace.Landing> landed = BeamTrace.landings(level, origin, axis, shape, lensHalf, range, rays);

        // The area landings (see BeamArea) are worked out again only when the axis or the ray
        // landings change, or when the refresh interval has run out.
        final long now = level.getGameTime();
        long key = axis.hashCode();
        for (final BeamTrace.Landing landing : landed) {
            // Folded in list order, so the same end points in another order give another key.
            key = key * 31L + landing.hit().end().hashCode();
        }
        if (key != this.areaKey || now >= this.areaDue) {
            this.area = BeamArea.landings(level, origin, axis, shape, lensHalf, range, landed);
            this.areaKey = key;
            this.areaDue = now + AREA_REFRESH_TICKS;
        }

        final List<BeamTrace.Landing> all = new ArrayList<>(landed.size() + this.area.size());
        all.addAll(landed);
        all.addAll(this.area);
        this.update(level, owner, all, brightness);
    }

    private void update(
        final Level level,
        final BlockPos owner,
        final List<BeamTrace.Landing> landings,
        final int brightness
    ) {
        final Map<BlockPos, Integer> wanted = new LinkedHashMap<>();

        // The brightest landings claim spots first, so a dimmer one close by cannot take the place.
        final List<BeamTrace.Landing> strongestFirst = new ArrayList<>(landings);
        // Sorting on the negated light puts the brightest first.
        strongestFirst.sort(Comparator.comparingDouble(landing -> -landing.light()));

        for (final BeamTrace.Landing landing : strongestFirst) {
            // Scales the landing's light by brightness out of 15. For example, light 0.5 at
            // brightness 15 gives 7.5, which rounds to 8. The result is kept within 0..15.
            final int lightLevel = Mth.clamp((int) Math.round(landing.light() * brightness / 15.0), 0, 15);

            // The block half a block back from where the ray hit, on the side it came from.
            final BlockPos inFront = BlockPos.containing(landing.hit().end().subtract(landing.direction().normalize().scale(0.5)));
            // A zero level, the owner's own block and blocks this beam may not take give no spot.
            if (lightLevel <= 0 || inFront.equals(owner) || !canUse(level, inFront, owner)) {
                continue;
            }
            // distSqr works on whole block coordinates. Spots 2 blocks apart on one axis (4) are
            // refused, while 3 apart (9) are kept. Each landing is checked against every spot
            // already kept.
            if (wanted.keySet().stream().noneMatch(pos -> pos.distSqr(inFront) < MIN_SPACING_SQUARED)) {
                wanted.put(inFront, lightLevel);
            }
        }

        // Only spots no longer wanted are emptied. Kept spots stay in the world, so place() only
        // changes their level.
        for (final BlockPos old : this.lights) {
            if (!wanted.containsKey(old)) {
                remove(level, old);
            }
        }
        for (final Map.Entry<BlockPos, Integer> light : wanted.entrySet()) {
            place(level, owner, light.getKey(), light.getValue());
        }

        // The LinkedHashMap keeps claim order, so the list stays strongest first.
        this.lights = List.copyOf(wanted.keySet());
    }

    private static void place(final Level level, final BlockPos owner, final BlockPos pos, final int lightLevel) {
        final BlockState state = level.getBlockState(pos);

        // A beam light is already here: only its level needs to change.
        if (state.is(LightworksBlocks.BEAM_LIGHT.get())) {
            // Written only when the level differs. No neighbour-update flag is set on this write
            // or the ones below.
            if (state.getValue(BeamLightBlock.LEVEL) != lightLevel) {
                level.setBlock(pos, state.setValue(BeamLightBlock.LEVEL, lightLevel), Block.UPDATE_INVISIBLE | Block.UPDATE_CLIENTS);
            }
            return;
        }

        level.setBlock(pos, BeamLightBlock.replacing(state, LightworksBlocks.BEAM_LIGHT.getDefaultState(), lightLevel), Block.UPDATE_INVISIBLE | Block.UPDATE_CLIENTS);
        // The owner is recorded so that canUse lets this same beam reuse the spot later.
        if (level.getBlockEntity(pos) instanceof final BeamLightBlockEntity light) {
            light.setOwner(owner);
        }
    }

    /** Takes down every light spot this beam placed. */
    public void clear(final Level level) {
        for (final BlockPos pos : this.lights) {
            remove(level, pos);
        }
        this.lights = List.of();
    }

    private static void remove(final Level level, final BlockPos pos) {
        // Reading an unloaded position would load its chunk, so those are left alone.
        final BlockState state = level.isLoaded(pos) ? level.getBlockState(pos) : null;
        if (state != null && state.is(LightworksBlocks.BEAM_LIGHT.get())) {
            level.setBlock(pos, BeamLightBlock.emptied(state), Block.UPDATE_INVISIBLE | Block.UPDATE_CLIENTS);
        }
    }

    /**
     * A spot is usable if it can hold a beam light, or if it already holds one whose block entity
     * names this owner. A light owned by another beam is never taken.
     */
    private static boolean canUse(final Level level, final BlockPos target, final BlockPos owner) {
        final BlockState state = level.getBlockState(target);
        if (BeamLightBlock.canHold(state)) {
            return true;
        }
        return state.is(LightworksBlocks.BEAM_LIGHT.get())
            && level.getBlockEntity(target) instanceof final BeamLightBlockEntity light
            && owner.equals(light.owner());
    }

    public void save(final CompoundTag tag) {
        // Nothing is written when there are no lights. A missing key then loads as an empty list.
        if (!this.lights.isEmpty()) {
            tag.putLongArray(this.tagKey, this.lights.stream().mapToLong(BlockPos::asLong).toArray());
        }
    }

    // Reads a single position stored as a long as well as a long array of positions.
    public void load(final CompoundTag tag) {
        final List<BlockPos> loaded = new ArrayList<>();
        // The single-long form is checked first. Anything else goes through getLongArray, which
        // gives an empty array when the key is absent.
        if (tag.contains(this.tagKey, CompoundTag.TAG_LONG)) {
            loaded.add(BlockPos.of(tag.getLong(this.tagKey)));
        } else {
            for (final long pos : tag.getLongArray(this.tagKey)) {
                loaded.add(BlockPos.of(pos));
            }
        }
        this.lights = List.copyOf(loaded);
    }
}
