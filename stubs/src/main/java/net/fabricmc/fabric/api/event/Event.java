// Stand-in for the loader API's Event (not served): keeps the listeners; its invoker calls each in turn.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /**
     * The factory gets the live, read-only list of listeners and returns the callback that calls
     * them in turn (combining their results where the callback returns one).
     */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(Collections.unmodifiableList(listeners));
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
