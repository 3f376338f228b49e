/*
 * Shows a small non-focusable popup that, when tapped, opens a return URL carried in the query of
 * a source URL. Callers assign the static sourceUrl. hasBackUrl parses it through parseUrlParams
 * into the static backUrl and btnName and reports whether both are usable. showAt then puts
 * btnName on the button and shows the popup over the activity's decor view, optionally arming a
 * main-looper auto-dismiss. A tap runs openUrl, which clears sourceUrl and starts an ACTION_VIEW
 * intent; any dismissal cancels the pending auto-dismiss and turns it off.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.config.AppState;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLDecoder;

public class BackUrlPopup extends PopupWindow {

    /**
     * Milliseconds before the popup closes itself; used only when autoDismiss is true at showAt
     * time.
     */
    public long dismissDelayMs = 1500;
    public int gravityValue = Gravity.BOTTOM | Gravity.LEFT;
    /**
     * Overwritten on every showAt with 160 dp converted to pixels, so the initial 0 is never used
     * for display.
     */
    public int offsetY = 0;

    /**
     * Static, so the parsed state is shared by all callers of the single instance; openUrl clears
     * it after use.
     */
    public static String sourceUrl;
    public static String backUrl;
    public static String btnName;

    public static BackUrlPopup getInstance() {
        return BackUrlPopupHolder.getInstance();
    }

    public static class BackUrlPopupHolder {
        public static final BackUrlPopup INSTANCE = new BackUrlPopup(AppState.getContext());

        public static BackUrlPopup getInstance() {
            return INSTANCE;
        }
    }

    public LayoutInflater inflater;
    public View popupView;
    public TextView btnView;
    public boolean autoDismiss = false;
    /**
     * Message what 0 is the only dismiss signal; the main looper makes dismiss run on the UI
     * thread.
     */
    public Handler dismissHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                dismiss();
            }
        }
    };
    /**
     * Runs on every dismissal, so autoDismiss must be set to true again before each showAt that
     * should close by itself.
     */
    public OnDismissListener dismissListener = new OnDismissListener() {
        @Override
        public void onDismiss() {
            cancelAutoDismiss();
        }
    };

    public BackUrlPopup(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }

    public final void initView() {
        popupView = inflater.inflate(R.layout.view_backurl_popup, null);
        btnView = popupView.findViewById(R.id.gotoAct);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no focus and outside touches not taken, the activity underneath keeps receiving
        // input while the popup is up.
        setOutsideTouchable(false);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable());
        setOnDismissListener(dismissListener);

        // The whole popup view is the click target, not only the button text view.
        popupView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                openUrl();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void updateBtnText() {
        // An empty btnName leaves the button's current text, either the layout's text or the last
        // name shown.
        if (!TextUtils.isEmpty(btnName)) {
            btnView.setText(btnName);
        }
    }

    public void showAt(Activity act) {
        try {
            updateBtnText();
            if (act != null) {
                View root = act.getWindow().getDecorView();
                offsetY = DensityUtils.dpToPx(act, 160);
                showAtLocation(root, gravityValue, 0, offsetY);
                // Removes any dismiss message from an earlier show, so an old timer cannot close
                // this newly shown popup early.
                dismissHandler.removeMessages(0);
                if (autoDismiss) {
                    dismissHandler.sendEmptyMessageDelayed(0, dismissDelayMs);
                }
            }
        } catch (Throwable e) {
        }
    }

    public final void openUrl() {
        try {
            // Clearing sourceUrl makes the link single-use: hasBackUrl returns false until a
            // caller sets a new source URL. A null backUrl makes the following parse throw, which
            // the catch only prints.
            sourceUrl = null;
            Uri uri = Uri.parse(backUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the
            // application context rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppState.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public final void cancelAutoDismiss() {
        dismissHandler.removeMessages(0);
        autoDismiss = false;
    }

    /**
     * Prefers the underscore parameter names and falls back to the compact ones. Both results are
     * reset before decoding, so a source without them leaves backUrl and btnName null. Each value
     * found is also run through URLDecoder as UTF-8.
     */
    public static void parseUrlParams() {
        try {
            Uri uri = Uri.parse(sourceUrl);
            String backUrlParam = uri.getQueryParameter("back_url");
            if (TextUtils.isEmpty(backUrlParam)) {
                backUrlParam = uri.getQueryParameter("backurl");
            }
            String btnNameParam = uri.getQueryParameter("btn_name");
            if (TextUtils.isEmpty(btnNameParam)) {
                btnNameParam = uri.getQueryParameter("btnname");
            }
            backUrl = null;
            btnName = null;
            if (!TextUtils.isEmpty(backUrlParam)) {
                backUrl = URLDecoder.decode(backUrlParam, "UTF-8");
            }
            if (!TextUtils.isEmpty(btnNameParam)) {
                btnName = URLDecoder.decode(btnNameParam, "UTF-8");
            }
        } catch (Exception ex) {
        }
    }

    public static boolean hasBackUrl() {
        if (TextUtils.isEmpty(sourceUrl)) {
            return false;
        }
        parseUrlParams();

        if (TextUtils.isEmpty(backUrl)) {
            return false;
        }
        // The literal token __BACKURL__ counts as no URL.
        if (TextUtils.equals("__BACKURL__", backUrl)) {
            return false;
        }
        // A button label is required as well; a URL without btn_name or btnname is treated as
        // absent.
        if (TextUtils.isEmpty(btnName)) {
            return false;
        }
        return true;
    }
}
