// Stand-in for HMS Account's HuaweiIdAuthManager (HMS is not served): no Huawei ID signs in here, so every result is "not signed in".
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import tasks.OnCompleteListener;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.Task;

public class HuaweiIdAuthManager {

    private static final int SIGN_IN_REQUIRED = 2001;

    public static HuaweiIdAuthManager getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthManager();
    }

    /** The sign-in screen belongs to the Huawei ID app. */
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn").setPackage("com.huawei.hwid");
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        ApiException notSignedIn = new ApiException(SIGN_IN_REQUIRED, "not signed in");
        return new Task<AuthHuaweiId>() {
            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public boolean isComplete() {
                return true;
            }

            @Override
            public AuthHuaweiId getResult() {
                return null;
            }

            @Override
            public Exception getException() {
                return notSignedIn;
            }

            @Override
            public boolean isSuccessful() {
                return false;
            }

            @Override
            public Task<AuthHuaweiId> addOnSuccessListener(OnSuccessListener<AuthHuaweiId> listener) {
                return this;
            }

            @Override
            public Task<AuthHuaweiId> addOnFailureListener(OnFailureListener listener) {
                listener.onFailure(notSignedIn);
                return this;
            }

            @Override
            public Task<AuthHuaweiId> addOnCompleteListener(OnCompleteListener<AuthHuaweiId> listener) {
                listener.onComplete(this);
                return this;
            }
        };
    }
}
