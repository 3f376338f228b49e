package com.tormedex.event;

import android.os.Handler;
import android.os.Looper;

import com.dz.lib.utils.ALog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus: posted events reach, on the main thread, every registered subscriber's
 * public onEventMainThread(X) whose parameter type accepts the event. A sticky event is also kept
 * (the latest per class) and handed to subscribers that register with registerSticky. A handler
 * that throws is logged, and the other subscribers still get the event.
 */
public class EventBus {

    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> stickyEvents = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void registerSticky(Object subscriber) {
        register(subscriber);
        List<Object> events;
        synchronized (stickyEvents) {
            events = new ArrayList<>(stickyEvents.values());
        }
        for (Object event : events) {
            deliver(subscriber, event);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                public void run() {
                    post(event);
                }
            });
            return;
        }
        for (Object subscriber : subscribers) {
            deliver(subscriber, event);
        }
    }

    public void postSticky(Object event) {
        synchronized (stickyEvents) {
            stickyEvents.put(event.getClass(), event);
        }
        post(event);
    }

    private void deliver(Object subscriber, Object event) {
        for (Method method : subscriber.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.getName().equals("onEventMainThread") && params.length == 1
                    && params[0].isInstance(event)) {
                try {
                    method.invoke(subscriber, event);
                } catch (IllegalAccessException e) {
                    ALog.printStackTrace(e);
                } catch (InvocationTargetException e) {
                    ALog.printStackTrace(e.getCause());
                }
                continue;
            }
        }
    }
}
