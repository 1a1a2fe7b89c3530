// Stand-in for Minecraft's MinecraftServer (net.minecraft.server), for building and running Lightworks without the game.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/** The game server: its levels, its tick count and the tasks queued for it. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<TickTask> pending = new ArrayList<>();
    private int tickCount;
    private final RecipeManager recipeManager = new RecipeManager();

    /** Makes the server with its overworld and the End, and loads the data files: tags and recipes. */
    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.END, new ServerLevel(this, Level.END));
        TagLoader.reload();
        recipeManager.reload();
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Queues the task; it runs at the start of a tick once its tick has come. */
    public void tell(TickTask task) {
        pending.add(task);
    }

    public void execute(Runnable runnable) {
        tell(new TickTask(tickCount, runnable));
    }

    /** One server tick: due tasks, then every level's entities and tick, then the changes broadcast to the client. */
    public void tickServer(BooleanSupplier haveTime) {
        tickCount++;
        List<TickTask> due = new ArrayList<>();
        pending.removeIf(task -> task.getTick() <= tickCount && due.add(task));
        due.forEach(TickTask::run);
        for (ServerLevel level : levels.values()) {
            level.tickEntities();
            level.tick(haveTime);
            level.broadcastChanges();
        }
    }
}
