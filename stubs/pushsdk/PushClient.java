package pushsdk;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import app.pushsdk.PushTokenCallback;

/**
 * Stand-in for the app's push wrapper over the vendor push SDKs (Getui, HMS, Xiaomi, vivo, OPPO), which can't be
 * had. init registers with no service, so no token comes back and no message arrives. A test hands a message in
 * with {@link #deliver}: as a tapped push does, it opens the app's launcher with the message as "notifyData"; or with
 * {@link #receive}: as an arriving push does, it hands the message to the receiver given to init.
 */
public class PushClient {

    private static PushTokenCallback receiver;

    public static void init(Context context, PushTokenCallback tokenCallback) {
        receiver = tokenCallback;
    }

    public static void receive(Context context, Serializable message) {
        if (receiver != null) {
            receiver.onReceiveMessage(context, message);
        }
    }

    public static void deliver(Context context, Serializable message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.putExtra("notifyData", message);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
