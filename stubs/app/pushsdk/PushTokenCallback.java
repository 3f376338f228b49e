package app.pushsdk;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;

/** Part of the push wrapper stand-in (see pushsdk.PushClient): the tokens the vendor push services hand back, and the messages they hand in. */
public interface PushTokenCallback {
    void onMiRegisterId(Context context, String registerId);

    void onHmsRegisterId(Context context, String registerId, Bundle bundle);

    void onVivoRegisterId(Context context, String registerId);

    void onOppoRegisterId(int registerCode, String registerId);

    void onReceiveMessage(Context context, Serializable message);
}
