package com.tormedex.event;

import android.os.Bundle;

/**
 * Shortcuts to the default EventBus for EventMessage events.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void registerSticky(Object subscriber) {
        EventBus.getDefault().registerSticky(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendMessage(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void sendMessage(int requestCode) {
        sendMessage(new EventMessage(requestCode));
    }

    public static void sendMessage(int requestCode, String type, Bundle bundle) {
        sendMessage(new EventMessage(requestCode, type, bundle));
    }

    public static void sendMessageSticky(int requestCode, String type, Bundle bundle) {
        EventBus.getDefault().postSticky(new EventMessage(requestCode, type, bundle));
    }
}
