/*
 * Fans page lifecycle events out to listeners kept in insertion order: each onDestroy, onPause or
 * onResume the manager receives is forwarded to every listener in the list. Instances are built
 * through newInstance(). recycle() empties and drops the list; after that, adding, removing and
 * onDestroy do nothing.
 */
package com.dz.module.common.base.helper;

import com.dz.module.common.base.UiLifeCycleListener;
import com.dz.module.common.base.UiLifeCycleListenerDefaults;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * UI相关的生命周期管理器，分发给每个有需要的UI
 */

public class UiLifeCycleListenerManager implements UiLifeCycleListener {
    private ArrayList<UiLifeCycleListener> listenerList;

    private UiLifeCycleListenerManager() {
        listenerList = new ArrayList<>();
    }

    public static UiLifeCycleListenerManager newInstance() {
        return new UiLifeCycleListenerManager();
    }

    public void addLifeCycleListener(UiLifeCycleListener listener) {
        if (listener != null && listenerList != null) {
            // Listeners equal by equals() are ignored, so each listener is notified once per
            // event.
            if (!listenerList.contains(listener)) {
                listenerList.add(listener);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (listenerList != null && listenerList.size() > 0) {
            Iterator<UiLifeCycleListener> iterator = listenerList.iterator();
            if (iterator != null) {
                UiLifeCycleListener listener = null;
                while (iterator.hasNext()) {
                    listener = iterator.next();
                    // Null entries are skipped, though addLifeCycleListener never inserts null.
                    if (listener != null) {
                        listener.onDestroy();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        for (UiLifeCycleListener listener : listenerList
        ) {
            listener.onPause();
        }
    }

    @Override
    public void onResume() {
        for (UiLifeCycleListener listener : listenerList
        ) {
            listener.onResume();
        }
    }

    public void recycle() {
        listenerList.clear();
        listenerList = null;
    }

    public void removeLifeCycleListener(UiLifeCycleListener listener) {
        if (listener != null && listenerList != null) {
            listenerList.remove(listener);
        }
    }

    @Override
    public void onStop() {
        // Passes the manager itself to the shared default instead of forwarding to each listener.
        UiLifeCycleListenerDefaults.onStop(this);
    }
}
