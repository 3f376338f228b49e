// Stand-in for the OPPO game-centre SDK's ApiCallback (the SDK is not served).
package com.nearme.game.sdk.callback;

public interface ApiCallback {

    void onSuccess(String result);

    void onFailure(String message, int code);
}
