/*
 * Receives the outcome of a permission request: the code, the permission names and the grant
 * results.
 */
package com.dz.lib.utils.permission;

import androidx.annotation.NonNull;

public interface PermissionResultListener {

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

}
