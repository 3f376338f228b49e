package com.dz.lib.bridge.declare.ad.listener;

/**
 * What happens to the splash ad, from loading to its close or failure.
 */
public interface SplashAdListener {

    void onLoad(String adId, int errorCode, String adType);

    void onLoaded(String adId, int errorCode, String adType);

    void onADShow(String adId, String adType, int errorCode);

    void onADClick(String adId, String adType, int errorCode);

    void onADClose(String adId, String adType, int errorCode);

    void onADFail(String msg, String adId, String adType, int errorCode);
}
