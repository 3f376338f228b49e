package com.dz.lib.bridge.declare.ad.listener;

/**
 * What happens to one inset (interstitial) ad; without an ad SDK only its failure is told.
 */
public interface InsetAdListener {

    void onADFail(String msg, String adId, String adType, int errorCode);
}
