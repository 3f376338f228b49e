// Stand-in for the Xiaomi account SDK module (not served): the SDK is not supported here, so nothing starts and sign-in answers not signed in.
package com.xiaomi.account;

import android.app.Activity;
import android.content.Context;

import com.dz.lib.bridge.declare.XmLySdkApi;
import com.dz.lib.bridge.declare.xmly.MiLoginListener;

public class XmLySdkStandIn implements XmLySdkApi {

    private static final int NOT_SIGNED_IN = -1;

    @Override
    public boolean isSupport() {
        return false;
    }

    @Override
    public void initSdk() {
    }

    @Override
    public void login(Context context, String userId) {
    }

    @Override
    public void miLogin(Activity activity, MiLoginListener listener) {
        listener.loginFail(NOT_SIGNED_IN);
    }
}
