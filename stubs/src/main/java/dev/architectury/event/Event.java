// Stand-in for Architectury's Event: keeps its listeners; the host fires them in order.
package dev.architectury.event;

import java.util.ArrayList;
import java.util.List;

/** The listeners of one event, in registration order. */
public class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /**
     * Architectury's Event fires listeners through invoker(); this stub has none.
     */
    public List<T> listeners() {
        return List.copyOf(listeners);
    }
}
