// Stand-in for Create's SimpleRegistry (com.simibubi.create.api.registry), for building and running Lightworks without the game.
package com.simibubi.create.api.registry;

import java.util.IdentityHashMap;
import java.util.Map;

/** Values attached to objects (blocks, items...) by identity. */
public interface SimpleRegistry<K, V> {

    void register(K object, V value);

    V get(K object);

    static <K, V> SimpleRegistry<K, V> create() {
        Map<K, V> map = new IdentityHashMap<>();
        return new SimpleRegistry<>() {
            @Override
            public void register(K object, V value) {
                if (map.putIfAbsent(object, value) != null)
                    throw new IllegalArgumentException("Already registered: " + object);
            }

            @Override
            public V get(K object) {
                return map.get(object);
            }
        };
    }
}
