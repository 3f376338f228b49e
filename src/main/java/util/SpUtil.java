package util;

import android.content.Context;

import app.core.DialogManager;
import app.core.DialogTracker;
import app.core.PrefsStore;

/**
 * The shelf top's view of the stored sign-in state and of the shelf's popups.
 */
public class SpUtil {

    public static final SpUtil INSTANCE = new SpUtil();

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    public static SpUtil from(Context context) {
        PrefsStore.initInstance(context);
        return INSTANCE;
    }

    /** Signed in today: the red dot stands in for the gift tip. */
    public boolean isSignRedDotEnabled() {
        return PrefsStore.getInstance().isTodaySignIn();
    }

    /** Ad-free users have no sign-in; they get a toast instead. */
    public boolean isSignInBlocked() {
        return PrefsStore.getInstance().isAdFree();
    }

    /** What popup the shelf is busy with: empty when none. */
    public String getShelfPopupTag() {
        if (isShelfPopupShowing()) {
            return "showing";
        }
        return isShelfPopupPending() ? "pending" : "";
    }

    public boolean isShelfPopupPending() {
        return DialogManager.getInstance().hasQueuedDialogs();
    }

    public boolean isShelfPopupShowing() {
        return DialogTracker.getInstance().hasShowingDialog();
    }
}
