// Stand-in for the AndroidEventBus library (org.simple.eventbus), which no registry serves:
// delivers a posted event to every registered @Subscriber method of the same tag whose parameter
// accepts it, on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object[]> subscriptions = new ArrayList<>(); // {subscriber, method, tag}
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        unregister(subscriber);
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber s = m.getAnnotation(Subscriber.class);
                if (s != null && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    subscriptions.add(new Object[]{subscriber, m, s.tag()});
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscriptions.removeIf(s -> s[0] == subscriber);
    }

    /**
     * Every event reaches its subscribers on the main thread here, queued through the handler when
     * posted from another thread, whereas the library runs each subscriber in the thread mode its
     * annotation names, with the main thread only as the default.
     */
    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            mainHandler.post(() -> deliver(event, tag));
        }
    }

    private void deliver(Object event, String tag) {
        List<Object[]> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscriptions);
        }
        for (Object[] s : targets) {
            Method m = (Method) s[1];
            if (tag.equals(s[2]) && (event == null || box(m.getParameterTypes()[0]).isInstance(event))) {
                try {
                    m.invoke(s[0], event);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }

    private static Class<?> box(Class<?> c) {
        if (c == float.class) return Float.class;
        if (c == int.class) return Integer.class;
        if (c == boolean.class) return Boolean.class;
        return c;
    }
}
