// Stand-in for Ponder's element handle (net.createmod.ponder.api.element), for building and running Lightworks without the game.
package net.createmod.ponder.api.element;

/** Names an element a scene creates, so later instructions can reach it while the scene plays. */
public final class ElementLink<T> {
    private final Class<T> type;
    private final int id;

    public ElementLink(Class<T> type, int id) {
        this.type = type;
        this.id = id;
    }

    public T cast(Object element) {
        return type.cast(element);
    }

    @Override
    public String toString() {
        return type.getSimpleName() + "#" + id;
    }
}
