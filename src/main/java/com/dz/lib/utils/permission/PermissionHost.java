/*
 * Lets a screen accept a listener for permission request results.
 */
package com.dz.lib.utils.permission;

public interface PermissionHost {
    void setOnRequestPermissionsResultListener(PermissionResultListener listener);

}
