// Stand-in for Minecraft's InventoryChangeTrigger (net.minecraft.advancements.critereon), for building and running Lightworks without the game.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.List;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/** Fires when a player's inventory changes; only its conditions are written, for data generation. */
public final class InventoryChangeTrigger {
    public static final ResourceLocation ID = ResourceLocation.withDefaultNamespace("inventory_changed");

    private InventoryChangeTrigger() {}

    /** Met when the inventory holds each of the items. */
    public record TriggerInstance(List<ResourceLocation> items) implements CriterionTriggerInstance {
        public static Criterion<TriggerInstance> hasItems(ItemLike... items) {
            return new Criterion<>(ID, new TriggerInstance(
                Arrays.stream(items).map(i -> BuiltInRegistries.ITEM.getKey(i.asItem())).toList()));
        }

        @Override
        public JsonObject serializeToJson() {
            JsonArray predicates = new JsonArray();
            for (ResourceLocation item : items) {
                JsonObject predicate = new JsonObject();
                predicate.addProperty("items", item.toString());
                predicates.add(predicate);
            }
            JsonObject json = new JsonObject();
            json.add("items", predicates);
            return json;
        }
    }
}
