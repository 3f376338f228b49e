// Stand-in for HMS's HuaweiApiClient (HMS is not served): only its connection callbacks.
package com.huawei.hms.api;

public interface HuaweiApiClient {

    interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }
}
