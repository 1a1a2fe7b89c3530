// Stand-in for NeoForge's IPayloadHandler (net.neoforged.neoforge.network.handling), for building and running Lightworks without the game.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
