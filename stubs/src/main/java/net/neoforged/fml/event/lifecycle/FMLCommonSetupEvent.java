// Stand-in for FML's FMLCommonSetupEvent (net.neoforged.fml.event.lifecycle), for building and running Lightworks without the game.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
