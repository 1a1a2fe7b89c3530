/*
 * Creates the block entity types for the mod's lights and sensors through the shared Registrate.
 * Each type is bound to block entries from LightworksBlocks and, for every type except the beam
 * light, to a client renderer. The static field initializers register them in declaration order,
 * and register exists only so callers can force this class to load. Reading LightworksBlocks
 * entries here loads that class first. That class points back at these fields only through
 * suppliers, so neither side reads an unset field during initialization. The signal and
 * directional helpers hold the setup that lamp and light variants share.
 */
package com.torlanex.lightworks.registry;

import com.torlanex.lightworks.Lightworks;
import com.torlanex.lightworks.content.beacon.RotatingBeaconBlockEntity;
import com.torlanex.lightworks.content.beacon.RotatingBeaconRenderer;
import com.torlanex.lightworks.content.directional.DirectionalLightBlock;
import com.torlanex.lightworks.content.directional.DirectionalLightBlockEntity;
import com.torlanex.lightworks.content.directional.DirectionalLightRenderer;
import com.torlanex.lightworks.content.pantilt.PanTiltHeadBlockEntity;
import com.torlanex.lightworks.content.pantilt.PanTiltHeadRenderer;
import com.torlanex.lightworks.content.sensor.BeamSensorBlockEntity;
import com.torlanex.lightworks.content.sensor.BeamSensorRenderer;
import com.torlanex.lightworks.content.signal.EdgeLightBlockEntity;
import com.torlanex.lightworks.content.signal.EdgeLightRenderer;
import com.torlanex.lightworks.content.signal.SignalLampBlock;
import com.torlanex.lightworks.content.signal.SignalLampBlockEntity;
import com.torlanex.lightworks.content.signal.SignalLampRenderer;
import com.torlanex.lightworks.light.BeamLightBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.entry.BlockEntry;

public final class LightworksBlockEntities {

    /**
     * The three directional types share one block entity class and renderer and differ only in
     * registry id and the single block each accepts.
     */
    public static final BlockEntityEntry<DirectionalLightBlockEntity> SEARCHLIGHT = directional("searchlight", LightworksBlocks.SEARCHLIGHT);
    public static final BlockEntityEntry<DirectionalLightBlockEntity> FLOODLIGHT = directional("floodlight", LightworksBlocks.FLOODLIGHT);
    public static final BlockEntityEntry<DirectionalLightBlockEntity> HEADLIGHT = directional("headlight", LightworksBlocks.HEADLIGHT);

    /**
     * The outer supplier around each renderer constructor lets Registrate resolve the renderer
     * only when it asks for it.
     */
    public static final BlockEntityEntry<PanTiltHeadBlockEntity> PAN_TILT_HEAD =
            Lightworks.REGISTRATE.blockEntity("pan_tilt_head", PanTiltHeadBlockEntity::new)
                    .validBlocks(LightworksBlocks.PAN_TILT_HEAD)
                    .renderer(() -> PanTiltHeadRenderer::new)
                    .register();

    public static final BlockEntityEntry<RotatingBeaconBlockEntity> ROTATING_BEACON =
            Lightworks.REGISTRATE.blockEntity("rotating_beacon", RotatingBeaconBlockEntity::new)
                    .validBlocks(LightworksBlocks.ROTATING_BEACON)
                    .renderer(() -> RotatingBeaconRenderer::new)
                    .register();

    public static final BlockEntityEntry<SignalLampBlockEntity> WARNING_LIGHT = signal("warning_light", LightworksBlocks.WARNING_LIGHT);
    public static final BlockEntityEntry<SignalLampBlockEntity> TAIL_LIGHT = signal("tail_light", LightworksBlocks.TAIL_LIGHT);

    public static final BlockEntityEntry<BeamSensorBlockEntity> BEAM_SENSOR =
            Lightworks.REGISTRATE.blockEntity("beam_sensor", BeamSensorBlockEntity::new)
                    .validBlocks(LightworksBlocks.BEAM_SENSOR)
                    .renderer(() -> BeamSensorRenderer::new)
                    .register();

    public static final BlockEntityEntry<EdgeLightBlockEntity> EDGE_LIGHT =
            Lightworks.REGISTRATE.blockEntity("edge_light", EdgeLightBlockEntity::new)
                    .renderer(() -> EdgeLightRenderer::new)
                    .validBlocks(LightworksBlocks.EDGE_LIGHT)
                    .register();

    /**
     * The constructor takes only position and state, so the lambda drops the type argument
     * Registrate passes, and the type witness fixes the entity type. No renderer is attached to
     * this type.
     */
    public static final BlockEntityEntry<BeamLightBlockEntity> BEAM_LIGHT =
            Lightworks.REGISTRATE.<BeamLightBlockEntity>blockEntity("beam_light",
                            (type, pos, state) -> new BeamLightBlockEntity(pos, state))
                    .validBlocks(LightworksBlocks.BEAM_LIGHT)
                    .register();

    /**
     * Holds only static entries, so it is never instantiated.
     */
    private LightworksBlockEntities() {
    }

    /**
     * Calling this initializes the class, which is what creates every entry above.
     */
    public static void register() {
        // Loads registrations.
    }

    /**
     * The name becomes the registry path, and the type accepts only the given block and renders
     * with SignalLampRenderer.
     */
    private static BlockEntityEntry<SignalLampBlockEntity> signal(String name, BlockEntry<? extends SignalLampBlock> block) {
        return Lightworks.REGISTRATE.blockEntity(name, SignalLampBlockEntity::new)
                .validBlocks(block)
                .renderer(() -> SignalLampRenderer::new)
                .register();
    }

    /**
     * Builds a directional light type that accepts only the given block and renders with
     * DirectionalLightRenderer.
     */
    private static BlockEntityEntry<DirectionalLightBlockEntity> directional(String name, BlockEntry<? extends DirectionalLightBlock> block) {
        return Lightworks.REGISTRATE.blockEntity(name, DirectionalLightBlockEntity::new)
                .validBlocks(block)
                .renderer(() -> DirectionalLightRenderer::new)
                .register();
    }
}
