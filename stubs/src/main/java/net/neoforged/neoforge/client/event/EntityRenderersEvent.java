// Stand-in for NeoForge's EntityRenderersEvent (net.neoforged.neoforge.client.event), for building and running Lightworks without the game.
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod bus while the client's entity and block entity renderers are set up. */
public abstract class EntityRenderersEvent extends Event implements IModBusEvent {

    /** Registers block entity renderers. */
    public static class RegisterRenderers extends EntityRenderersEvent {

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                                                                        BlockEntityRendererProvider<T> provider) {
            BlockEntityRenderers.register(type, provider);
        }
    }

    /** Lets mods add layers to the renderers made, such as the player renderer of each skin model. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<PlayerSkin.Model, EntityRenderer<AbstractClientPlayer>> skins =
                Minecraft.getInstance().getEntityRenderDispatcher().getSkinMap();

        public Set<PlayerSkin.Model> getSkins() {
            return skins.keySet();
        }

        public EntityRenderer<AbstractClientPlayer> getSkin(PlayerSkin.Model model) {
            return skins.get(model);
        }
    }
}
