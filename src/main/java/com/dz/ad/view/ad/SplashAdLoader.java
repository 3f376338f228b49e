/*
 * Splash loader that never shows an ad; showSplashAd immediately calls the listener's failure
 * callback with -1 and leaves both containers untouched.
 */
package com.dz.ad.view.ad;

import android.view.View;
import android.view.ViewGroup;

import com.dz.lib.bridge.declare.ad.listener.SplashAdListener;

public class SplashAdLoader {

    public void showSplashAd(ViewGroup adContainer, View skipContainer, Class activityClazz, SplashAdListener listener) {
        if (listener != null) {
            listener.onADFail("adid=null", "", "", -1);
        }
    }

}
