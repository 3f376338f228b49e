package util;

import android.content.Context;
import android.text.TextUtils;

import app.config.AppState;
import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;

import com.dz.lib.utils.DensityUtils;

/**
 * Screen sizes, the user's name and the sign-in state for the shelf's top.
 */
public class ShelfUtils {

    public static int getScreenWidth(Context context) {
        return DeviceInfoUtils2.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DeviceInfoUtils2.getScreenHeight(context);
    }

    /** The signed-in user's nickname, else the sign-in title. */
    public static String getUserName(Context context) {
        PrefsStore prefs = PrefsStore.initInstance(context);
        String name = prefs.isLoggedIn() ? prefs.getAccountLoginNickname() : null;
        return TextUtils.isEmpty(name) ? AppState.signTitle : name;
    }

    /** The tip beside the name that invites to sign in for a gift. */
    public static String getSignGiftText() {
        return TextUtils.isEmpty(AppState.signCueWord) ? AppState.signText : AppState.signCueWord;
    }

    public static void saveSignStatus(boolean signedToday, int signDays) {
        PrefsStore prefs = PrefsStore.getInstance();
        prefs.setTodaySign(signedToday);
        prefs.setSignDays(signDays);
    }

    /** The top leaves room for the status bar and the title above the banner. */
    public static int getShelfTopPadding(Context context) {
        return DeviceInfoUtils2.getStatusBarHeightReflect(context) + DensityUtils.dpToPx(context, 48);
    }
}
