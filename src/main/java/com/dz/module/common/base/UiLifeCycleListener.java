package com.dz.module.common.base;

/**
 * Page lifecycle events handed on to the views of the page.
 */
public interface UiLifeCycleListener {
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
