package com.dz.lib.bridge.declare;

import android.app.Activity;
import android.content.Context;

import com.dz.lib.bridge.declare.xmly.MiLoginListener;

/**
 * The Xiaomi account SDK bridge: set-up, sign-in and telling it which user is signed in.
 */
public interface XmLySdkApi extends SdkApi {

    void initSdk();

    void login(Context context, String userId);

    void miLogin(Activity activity, MiLoginListener listener);
}
