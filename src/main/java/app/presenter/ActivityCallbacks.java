/*
 * Declares the callbacks a host screen forwards to its presenter: activity and permission results,
 * login, recharge and logout events, refresh, back presses and every lifecycle stage.
 */
package app.presenter;

import android.content.Intent;

public interface ActivityCallbacks {

    void onActivityResult(int requsetCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void login();
    void recharge();
    void onLoginSuccess();
    void onLoginFailed();
    void onLogout();

    void onRefresh();

    void onCreate();

    void onResume();

    void onBackPressed();

    void onRestart();

    void onSaveState();

    void onDestroy();

    void onStart();

    void onStop();

    void onPause();
}
