package com.tormedex.event;

import android.os.Bundle;

/**
 * One event on the app's bus: a request code, the simple name of the screen it is meant for
 * (receivers compare it with getType()), and optional extras.
 */
public class EventMessage {

    private final int requestCode;
    private final String type;
    private final Bundle bundle;

    public EventMessage(int requestCode) {
        this(requestCode, null, null);
    }

    public EventMessage(int requestCode, String type, Bundle bundle) {
        this.requestCode = requestCode;
        this.type = type;
        this.bundle = bundle;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
