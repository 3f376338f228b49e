/*
 * Inset ad holder that never loads: isReady is false, and show and release do nothing.
 */
package com.dz.ad.view.ad;

import android.app.Activity;

import com.dz.lib.bridge.declare.ad.listener.InsetAdListener;

public class InsetAdView {

    public boolean adLoaded;

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void loadInsetAd(Activity activity, InsetAdListener listener) {
        // The failure callback runs synchronously on the caller's thread, before loadInsetAd
        // returns.
        if (listener != null) {
            listener.onADFail("adid=null", "", "", -1);
        }
    }


    public void release() {

    }

    public boolean isReady() {
        return false;
    }

    public void show() {

    }
}
