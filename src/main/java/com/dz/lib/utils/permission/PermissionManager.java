/*
 * Requests one Android runtime permission at a time and reports the outcome through a callback. A
 * request method stores the request code and callback in shared fields. It then checks the current
 * grant state and either reports success at once or asks the system. Later, handleResult matches
 * the returned code against the stored one and calls the callback. Denied permissions are recorded
 * in PrivacyDataStore, so wasDenied can later tell whether the user refused. checkPermissions is a
 * separate, stateless check against the application context.
 */
package com.dz.lib.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.AppContext2;
import com.dz.lib.utils.data.PrivacyDataStore;

public class PermissionManager {
    /**
     * The request code doubles as an index into this array: code 1 asks for CAMERA and code 6 for
     * READ_PHONE_STATE. Codes outside 0..6 request nothing and never call the callback.
     */
    public final String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACTIVITY_RECOGNITION,
            Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * Only the latest request is tracked. Starting a new request overwrites these fields, so
     * handleResult ignores a result that carries an earlier code.
     */
    public int requestCode;
    public PermissionCallback callback;

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static String[] readPhoneStatePermissions(){
        return new String[] {
                Manifest.permission.READ_PHONE_STATE
        };
    }

    public final boolean isAtLeastMarshmallow() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * An empty grantResults counts as not granted. The loop does not stop early, so every denied
     * entry is recorded, not just the first. It reads permissions[i] for each result, so
     * permissions must be at least as long as grantResults.
     */
    public final boolean allGranted(String[] permissions, int[] grantResults) {
        boolean result = true;
        if (grantResults.length <= 0) {
            result = false;
        } else {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    recordDenied(permissions[i]);
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Results whose code differs from the stored one are dropped without any callback, as are
     * results that arrive with no callback set.
     */
    public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.requestCode && this.callback != null) {
            if (allGranted(permissions, grantResults)) {
                this.callback.onPermissionGranted();
            } else {
                this.callback.onPermissionDenied();
            }
        }
    }

    public void requestActivityPermission(Activity activity, int requestCode, PermissionCallback callback) {
        if (null == activity) {
            return;
        }
        this.callback = callback;
        this.requestCode = requestCode;
        // Below API 23 permissions are granted at install time, so success is reported without
        // asking.
        if (!this.isAtLeastMarshmallow()) {
            this.callback.onPermissionGranted();
            return;
        }
        if (!(requestCode < 0) && requestCode < this.permissions.length) {
            String requestPermission = this.permissions[requestCode];
            int permissionCheck = -1;
            try {
                permissionCheck = ContextCompat.checkSelfPermission(activity, requestPermission);
            } catch (RuntimeException e) {
                return;
            }
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[] { requestPermission }, requestCode);
            } else {
                this.callback.onPermissionGranted();
            }
        }

    }

    public void requestPermissionFromHost(PermissionHost host, int requestCode, PermissionCallback callback) {
        if (host == null || !(host instanceof Activity) ) {
            return;
        }
        // The listener is installed before the request so that the system's answer is routed into
        // handleResult.
        host.setOnRequestPermissionsResultListener(new PermissionResultListener() {
            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                handleResult(requestCode, permissions, grantResults);
            }
        });
        this.callback = callback;
        this.requestCode = requestCode;
        if (!this.isAtLeastMarshmallow()) {
            this.callback.onPermissionGranted();
            return;
        }
        if (!(requestCode < 0) && requestCode < this.permissions.length) {
            String requestPermission = this.permissions[requestCode];
            int permissionCheck = PackageManager.PERMISSION_DENIED;
            try {
                permissionCheck = ContextCompat.checkSelfPermission((Context) host, requestPermission);
            } catch (RuntimeException e) {
                return;
            }
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) host, new String[] {requestPermission}, requestCode);
            } else {
                this.callback.onPermissionGranted();
            }
        }

    }

    /**
     * 记录请求弹窗，在用户拒绝权限之后
     */
    public void recordDenied(String permission) {
        PrivacyDataStore.getInstance().setPermissionDenied(permission);
    }

    /**
     * 在执行了权限请求，但是拒绝了权限之后标志位会被设置为true
     */
    public boolean wasDenied(String permission) {
        return PrivacyDataStore.getInstance().isPermissionDenied(permission);
    }

    /**
     * Returns true below API 23 or when the list is empty. Otherwise it stops at the first
     * permission reported as PERMISSION_DENIED and returns false.
     */
    public boolean checkPermissions(String... permissions) {
        if (!isAtLeastMarshmallow()) {
            return true;
        } else {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(AppContext2.getApplication(),
                        permission) == PackageManager.PERMISSION_DENIED) {
                    ALog.debug("checkPermissions denied "+permission);
                    return false;
                } else {
                    ALog.debug("checkPermissions grant "+permission);
                }
            }
            return true;
        }
    }

}
