// Stand-in for the QQ open SDK's Tencent (the SDK is not served): there is no QQ to sign in or share with, so each call answers with an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private static final UiError UNAVAILABLE = new UiError(-1, "QQ is not available", "QQ is not available on this device");

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(UNAVAILABLE);
        }
        return -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(UNAVAILABLE);
        }
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(UNAVAILABLE);
        }
    }
}
