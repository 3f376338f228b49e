/*
 * Callback contract for an ad's lifecycle: loading, loaded, shown with a success flag, failure
 * with message and code, close, click and readiness.
 */
package com.dz.ad.listener;

public interface AdEventListener {
    void onLoad(String platform, int position);

    void onLoaded(String platform, int position);

    void onAdShow(String platform, int position, boolean success);

    void onAdFail(String adPosition, String message, int code);

    void onClose(String platform, int position);

    void onAdClick(String adPosition, int position);

    void onADReady(boolean isReady);
}
