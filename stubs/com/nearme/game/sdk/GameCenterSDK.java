// Stand-in for the OPPO game-centre SDK (the SDK is not served): sign-in is a service it cannot reach, so each call answers not signed in.
package com.nearme.game.sdk;

import android.content.Context;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

public class GameCenterSDK {

    private static final GameCenterSDK INSTANCE = new GameCenterSDK();
    private static final int NOT_SIGNED_IN = 1010;

    /** The stand-in has nothing to set up. */
    public static void init(Context context) {
    }

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void doLogin(Context context, ApiCallback callback) {
        callback.onFailure("not signed in", NOT_SIGNED_IN);
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        callback.onFailure("not signed in", NOT_SIGNED_IN);
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        callback.onFailure("not signed in", NOT_SIGNED_IN);
    }
}
