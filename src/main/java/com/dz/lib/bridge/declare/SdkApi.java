package com.dz.lib.bridge.declare;

/**
 * An outside SDK that a module bridges into the app; isSupport says whether it can run here.
 */
public interface SdkApi {

    boolean isSupport();
}
