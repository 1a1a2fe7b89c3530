// Stand-in for FML's FMLClientSetupEvent (net.neoforged.fml.event.lifecycle), for building and running Lightworks without the game.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
