package com.dz.module.common.base;

/**
 * Shared default behaviour of UiLifeCycleListener methods.
 */
public final class UiLifeCycleListenerDefaults {

    /**
     * Listeners keep their state when the page stops; nothing to do by default.
     */
    public static void onStop(UiLifeCycleListener listener) {
    }
}
