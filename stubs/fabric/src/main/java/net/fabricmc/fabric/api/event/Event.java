// Stand-in for Fabric API's Event: listeners registered for one kind of callback.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Calls every listener in the order they registered; the host fires events this way. */
    public void fire(Consumer<T> call) {
        listeners.forEach(call);
    }
}
