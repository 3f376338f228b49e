/*
 * Drives Huawei account sign-in and an update check through HMS. signIn launches the account
 * sign-in screen for a result with request code 8888. The activity must then pass its
 * onActivityResult arguments to a SignInResultHandler made by wrap, which parses the returned
 * intent and reports success with an AuthInfo, or failure, to the callback. checkUpdate connects
 * the shared HmsClientHolder and runs UpdateChecker once connected, and release disconnects that
 * same holder.
 */
package huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dz.lib.utils.ALog;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import hms.HmsClientHolder;
import hms.UpdateChecker;
import tasks.Task;

public class HuaweiLogin {

    public static String TAG = "hwlogin";

    public static String getTag() {
        return TAG;
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void init(Application application) {
    }

    public static void release() {
        HmsClientHolder.getInstance().disconnect();
    }

    public static void signIn(Activity activity) {

        // Must equal the code checked in SignInResultHandler.onActivityResult, or the sign-in
        // result is ignored there.
        final int REQUEST_CODE_SIGN_IN = 8888;
        // Asks for both an ID token and an access token on top of the default auth parameters. The
        // access token read later in the handler is requested here.
        HuaweiIdAuthManager service = HuaweiIdAuthManager.getService(activity, new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken().setAccessToken().createParams());
        activity.startActivityForResult(service.getSignInIntent(), REQUEST_CODE_SIGN_IN);

    }

    public static SignInResultHandler wrap(AuthCallback cb) {
        return new SignInResultHandler(cb);
    }

    public static class SignInResultHandler {

        public AuthCallback callback;

        public SignInResultHandler(AuthCallback cb) {
            callback = cb;
        }

        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            final int REQUEST_CODE_SIGN_IN = 8888;
            // Results for any other request code are ignored, and the callback is not called.
            if(requestCode == REQUEST_CODE_SIGN_IN) {
                Task authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
                if(authHuaweiIdTask.isSuccessful()) {
                    AuthHuaweiId huaweiAccount = (AuthHuaweiId) authHuaweiIdTask.getResult();
                    // Only whether an authorization code exists is logged, and its value is
                    // masked.
                    Log.i(HuaweiLogin.getTag(), "Authorization code:" + (huaweiAccount.getAuthorizationCode() != null ? "***" : null));

                    String openId = huaweiAccount.getOpenId();
                    String accessToken = huaweiAccount.getAccessToken();
                    String avatarUri = huaweiAccount.getAvatarUriString();
                    String displayName = huaweiAccount.getDisplayName();
                    ALog.debug("华为账号登录成功，昵称："+displayName+"，openid:"+openId+"，头像url:"+avatarUri);
                    if(callback != null) {
                        // The first argument is 0 on both the success and the failure path.
                        callback.onSuccess(0, new AuthInfo(avatarUri, displayName, openId, accessToken));
                    }

                } else {
                    // Casts the task's exception to ApiException. A failure carrying another
                    // exception type throws ClassCastException here, before onFailure is reached.
                    Log.e(HuaweiLogin.getTag(), "sign in failed : " +((ApiException)authHuaweiIdTask.getException()).getStatusCode());
                    if(callback != null) {
                        callback.onFailure(0);
                    }
                }
            }
        }
    }

    public static void checkUpdate(final Activity activity) {
        HmsClientHolder holder = HmsClientHolder.getInstance();
        // The callbacks are installed before connect is called, so onConnected can trigger the
        // check once the connection is up.
        holder.setCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {
                UpdateChecker.check(activity);
                Log.d("CheckUpdateUtils","check------------------");
                // Clears the callbacks after the first connection, so a later reconnect of the
                // shared holder does not rerun the update check.
                HmsClientHolder.getInstance().setCallbacks(null);
            }

            @Override
            public void onConnectionSuspended(int code) {
            }
        });
        holder.connect(activity);
    }
}
