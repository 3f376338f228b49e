// Stand-in for the MSA OAID SDK's IIdentifierListener (the SDK is not served); the app implements the callback of two SDK versions.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    default void onSupport(IdSupplier supplier) {
    }

    default void OnSupport(boolean isSupport, IdSupplier supplier) {
    }
}
