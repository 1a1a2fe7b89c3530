// Stand-in for Minecraft's ClientLevel (net.minecraft.client.multiplayer), for building and running Lightworks without the game.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * The client's copy of a level, which the server level keeps up to date, with the entities the
 * client sees (its players among them).
 */
public class ClientLevel extends Level {
    private final List<AbstractClientPlayer> players = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    @Override
    public List<AbstractClientPlayer> players() {
        return players;
    }

    @Override
    public void addEntity(Entity entity) {
        super.addEntity(entity);
        if (entity instanceof AbstractClientPlayer player && !players.contains(player)) {
            players.add(player);
        }
    }

    public Iterable<Entity> entitiesForRendering() {
        return List.copyOf(getEntities());
    }
}
