package com.dz.lib.bridge.declare.ad.listener;

/**
 * Loads the pictures that ads show; the app hands one to the ad manager.
 */
public interface AdImageLoader {
}
