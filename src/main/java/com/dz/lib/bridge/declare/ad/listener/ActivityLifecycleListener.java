package com.dz.lib.bridge.declare.ad.listener;

/**
 * The host activity's lifecycle, passed on to a loaded ad.
 */
public interface ActivityLifecycleListener {

    void onResume();

    void onPause();

    void onDestroy();
}
