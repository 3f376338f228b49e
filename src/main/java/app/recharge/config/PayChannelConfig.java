package app.recharge.config;

import app.config.AppState;
import app.core.DeviceInfoUtils2;

/**
 * The channel an order is placed for: the app's own install channel.
 */
public class PayChannelConfig {

    public static String getConfig() {
        return DeviceInfoUtils2.getChannel(AppState.getContext());
    }
}
