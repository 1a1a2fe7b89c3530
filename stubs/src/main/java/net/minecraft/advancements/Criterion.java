// Stand-in for Minecraft's Criterion (net.minecraft.advancements), for building and running Lightworks without the game.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

/** An advancement condition: the trigger and what the trigger checks. */
public record Criterion<T extends CriterionTriggerInstance>(ResourceLocation trigger, T triggerInstance) {
    /** The criterion as it sits in an advancement file. */
    public JsonObject serializeToJson() {
        JsonObject json = new JsonObject();
        json.addProperty("trigger", trigger.toString());
        json.add("conditions", triggerInstance.serializeToJson());
        return json;
    }
}
