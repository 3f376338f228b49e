/*
 * Asks the user to enable a notification-related setting, with wording picked by a type constant,
 * and reports each step under the push_permission_popup event. Callers pick a type with setType
 * after construction. setType fills the icon, message and title and logs action "1", while show
 * logs a separate exposure event. Confirm, cancel and back log actions "2", "3" and "3", and the
 * two buttons also call the PushPermissionListener before dismissing. trackText is shared state:
 * it is both the visible title and the "text" field of every tracking event.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.StatisticsManager;

import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class PushPermissionDialog extends AbsDialog implements View.OnClickListener {

    /**
     * setType compares the type against these values with ==, and any other value falls through
     * every branch.
     */
    public static int TYPE_PERMISSION_GUIDE = 1;
    public static int TYPE_REWARD_CLAIM = 2;
    public static int TYPE_NOTIFY_GUIDE = 3;
    public static int TYPE_SHORTCUT_GUIDE = 4;
    public static int TYPE_NOTIFY_REMIND = 5;

    public Button confirmButton;
    public Button cancelButton;
    public TextView messageText;
    public TextView titleText;
    public TextView extraText;
    public ImageView iconView;
    public ViewGroup iconContainer;

    public PushPermissionListener callback;
    /**
     * Kept so setType can read strings and drawables from the activity's resources.
     */
    public Activity activity;
    public String trackText;

    public PushPermissionDialog(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_normal_notify);
        setProperty(1, 1);
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        confirmButton = findViewById(R.id.button_ok);
        cancelButton = findViewById(R.id.button_cancel);
        titleText = findViewById(R.id.title);
        extraText = findViewById(R.id.tv_description);
        messageText = findViewById(R.id.textview_message);
        iconView = findViewById(R.id.iv_safe);
        iconContainer = findViewById(R.id.rl_bg);
    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setCallback(PushPermissionListener callback) {
        this.callback = callback;
    }

    /**
     * For an unknown type such as 0, message and drawable stay null and trackText stays empty. The
     * icon and message are then cleared, the title is blank, and action "1" is still logged with
     * empty text.
     */
    public void setType(int type) {
        String message = null;

        Drawable drawable = null;
        // Reset first so text left from an earlier setType call does not carry into this call's
        // title or tracking.
        trackText = "";
        if (type == TYPE_PERMISSION_GUIDE) {
            message = activity.getResources().getString(R.string.dialog_notify_permission);
            trackText = activity.getResources().getString(R.string.notify_permission);
            drawable = activity.getResources().getDrawable(R.drawable.view_vector_icon_reader_message);
        } else if (type == TYPE_REWARD_CLAIM) {
            message = activity.getResources().getString(R.string.dialog_notify_withdraw);
            trackText = activity.getResources().getString(R.string.notify_withdraw);
            drawable = activity.getResources().getDrawable(R.drawable.icon_reward_gift);
            // Only the reward type changes the extra text's visibility, the button label and the
            // background, and later setType calls on the same instance do not restore them.
            extraText.setVisibility(View.GONE);
            confirmButton.setText("去领取");
            iconContainer.setBackgroundResource(R.drawable.bg_gradient_reward_notify);
        } else if (type == TYPE_NOTIFY_GUIDE) {
            message = activity.getResources().getString(R.string.dialog_notify_settings);
            trackText = activity.getResources().getString(R.string.notify_settings);
            drawable = activity.getResources().getDrawable(R.drawable.view_vector_icon_reader_message);
        } else if (type == TYPE_SHORTCUT_GUIDE) {
            message = activity.getResources().getString(R.string.dialog_notify_settings);
            trackText = activity.getResources().getString(R.string.shortcut_settings);
            drawable = activity.getResources().getDrawable(R.drawable.view_vector_icon_reader_message);
        } else if (type == TYPE_NOTIFY_REMIND) {
            message = activity.getResources().getString(R.string.dialog_notify_settings);
            trackText = activity.getResources().getString(R.string.notify_push_remine);
            drawable = activity.getResources().getDrawable(R.drawable.view_vector_icon_reader_message);
        }
        iconView.setImageDrawable(drawable);
        messageText.setText(message);
        // The same string serves as the title and as the tracked text, so the two always match.
        titleText.setText(trackText);
        trackAction("1");
    }

    /**
     * Each call builds a new map from the current trackText and the given action code, so it
     * reflects the most recent setType.
     */
    public final void trackAction(String actionType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("text", trackText);
        map.put("action", actionType);
        StatisticsManager.getInstance().logEvent("push_permission_popup", map, "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        trackAction("3");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null view skips the callback, the tracking and dismiss, but the click still goes to
        // the auto-track helper.
        if (v != null) {
            int id = v.getId();
            if (id == R.id.button_ok) {
                callback.clickConfirm();
                trackAction("2");
            } else if (id == R.id.button_cancel) {
                callback.clickCancel();
                trackAction("3");
            }
            // Dismisses for any non-null view, including ids other than the two buttons.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void show() {
        // The exposure event is logged after the dialog is shown, for every caller of show.
        super.show();
        StatisticsManager.getInstance().logEvent("dialog_expo", "", "", "", "DialogOpenNotify", "", null);
    }

    public interface PushPermissionListener {
        void clickConfirm();

        void clickCancel();
    }
}
