// Stand-in for NeoForge's ICondition (net.neoforged.neoforge.common.conditions), for building and running Lightworks without the game.
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.MapCodec;

/** A data-pack condition: a data file listing conditions loads only when all of them hold. */
public interface ICondition {
    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    /** What a condition may look at while data loads. */
    interface IContext {
        IContext EMPTY = new IContext() {
        };
    }
}
