// Stand-in for Minecraft's EntityRenderDispatcher (net.minecraft.client.renderer.entity), for building and running Lightworks without the game.
package net.minecraft.client.renderer.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/** The entity renderers: players' by skin model, other entities' by class (a renderer serves subclasses too). */
public class EntityRenderDispatcher {
    private final Map<PlayerSkin.Model, EntityRenderer<AbstractClientPlayer>> playerRenderers =
            new EnumMap<>(Map.of(PlayerSkin.Model.WIDE, new PlayerRenderer(),
                    PlayerSkin.Model.SLIM, new PlayerRenderer()));
    private final Map<Class<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public Map<PlayerSkin.Model, EntityRenderer<AbstractClientPlayer>> getSkinMap() {
        return playerRenderers;
    }

    /**
     * Minecraft's dispatcher has no such method; it builds its renderers from the registered
     * providers when resources reload.
     */
    public <E extends Entity> void register(Class<E> type, EntityRenderer<? super E> renderer) {
        renderers.put(type, renderer);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <E extends Entity> EntityRenderer<? super E> getRenderer(E entity) {
        if (entity instanceof AbstractClientPlayer player) {
            return (EntityRenderer<? super E>) playerRenderers.get(player.getSkin().model());
        }
        // Renderers are found here by the entity's class, trying each superclass in turn, whereas
        // Minecraft's dispatcher looks them up by the entity's EntityType.
        for (Class<?> type = entity.getClass(); type != null; type = type.getSuperclass()) {
            EntityRenderer<?> renderer = renderers.get(type);
            if (renderer != null) {
                return (EntityRenderer<? super E>) renderer;
            }
        }
        return null;
    }
}
