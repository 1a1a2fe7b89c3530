// Stand-in for Minecraft's CriterionTriggerInstance (net.minecraft.advancements), for building and running Lightworks without the game.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

public interface CriterionTriggerInstance {
    /** The conditions as they sit in an advancement file. */
    JsonObject serializeToJson();
}
