package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.analytics.StatisticsManager;
import app.config.AppState;
import app.core.AppInfoUtil;
import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import app.core.TimeUtils;

import pay.PayAvailability;

import util.TextFormatUtils;

import reader.ReaderLauncher;

import com.dz.ad.AdManagerImpl;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.iss.app.AbsDialog;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLEncoder;

/**
 * 用户协议弹窗
 *
 */
public class ProtocolDialog extends AbsDialog implements View.OnClickListener,DialogInterface.OnDismissListener {

    /**
     * Single shared dialog. It is cleared on dismissal so the next getInstance builds a fresh one.
     */
    public static ProtocolDialog instance;
    /**
     * Titles are read from resources when the dialog is built and wrapped in 《》. The same strings
     * are searched for in the message, matched by ProtocolSpan and mapped back to URLs, so all
     * three uses must stay in step.
     */
    public final String userProtocolText = "《" + getProtocolTitle("protocol_user") + "》";
    public final String privacyProtocolText = "《" + getProtocolTitle("protocol_private") + "》";
    public final String childrenProtocolText = "《" + getProtocolTitle("protocol_children") + "》";
    public final String youthProtocolText = "《" + getProtocolTitle("protocol_youth") + "》";
    public final String systemPermissionText = "《" + getProtocolTitle("protocol_system_permission") + "》";
    public final String thirdPartyText = "《" + getProtocolTitle("protocol_third") + "》";

    public Activity activity;
    public AgreeListener agreeListener;
    public TextView contentView;
    public Button disagreeButton;
    public Button agreeButton;

    public interface AgreeListener {
        void onAgree();
    }

    public void setAgreeListener(AgreeListener listener) {
        agreeListener = listener;
    }

    /**
     * While an instance exists, the activity argument is ignored. The existing dialog, tied to its
     * first activity, is returned.
     */
    public static ProtocolDialog getInstance(Activity activity) {
        if (instance == null) {
            synchronized (ProtocolDialog.class) {
                instance = new ProtocolDialog(activity);
            }
        }
        return instance;
    }

    public static ProtocolDialog setInstance(ProtocolDialog dialog) {
        instance = dialog;
        return dialog;
    }


    public ProtocolDialog(Activity context) {
        super(context, R.style.Dialog_FullScreen);
        activity = context;
        setContentView(R.layout.dialog_protocol2);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is 88% of the screen width, truncated: a 1080 px screen gives 950.
            layoutParams.width = (int) (DeviceInfoUtils2.getScreenWidth(getContext()) * 0.88);
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.FadeStyle);
        }
        // Not cancelable, and onBackPressed does nothing, so only the two buttons close it.
        setCancelable(false);
        setOnDismissListener(this);
    }


    @Override
    public void initData() {
        setupContent();
    }

    @Override
    public void initView() {
        contentView = findViewById(R.id.tv_name);
        disagreeButton = findViewById(R.id.disagree_button);
        agreeButton = findViewById(R.id.agree_button);
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void setListener() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == disagreeButton) {
            onDisagree();
        } else if (v == agreeButton) {
            // This replaces the dialog's own dismiss listener, so the instance must also be
            // cleared here. Consent is saved, reported, the callback run and the ad manager told
            // only after dismissal completes.
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PrefsStore.getInstance().setAgreeUseProtocol(true);
                    reportGrant("同意", "grant_agree");
                    setInstance(null);
                    if (agreeListener != null) {
                        agreeListener.onAgree();
                    }
                    AdManagerImpl.getInstance().setAgreeUserProtocol(getContext(),true);
                }
            });
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Unknown keys give an empty title.
     */
    public static String getProtocolTitle(String key) {
        String title = "";
        switch (key) {
            case "protocol_user"://用户协议
                title = AppState.getContext().getResources().getString(R.string.protocol_user);
                break;
            case "protocol_private"://隐私政策
                title = AppState.getContext().getResources().getString(R.string.protocol_private);
                break;
            case "protocol_system_permission"://系统权限
                title = AppState.getContext().getResources().getString(R.string.protocol_system_permission);
                break;
            case "protocol_third"://第三方信息共享清单
                title = AppState.getContext().getResources().getString(R.string.protocol_third);
                break;
            case "protocol_children"://儿童信息保护政策
                title = AppState.getContext().getResources().getString(R.string.protocol_children);
                break;
            case "protocol_youth"://青少年保护政策
                title = AppState.getContext().getResources().getString(R.string.protocol_youth);
                break;

        }
        return title;
    }

    /**
     * Reverse lookup by title text, and an unmatched title gives an empty URL. If two titles
     * resolve to the same text, the earlier branch wins.
     */
    public static String getProtocolUrl(String title) {
        if (TextUtils.equals(title, getProtocolTitle("protocol_user"))) {//用户协议
            return PrefsStore.getInstance().getAgreementUrl();
        } else if (TextUtils.equals(title, getProtocolTitle("protocol_private"))) {//隐私政策
            return PrefsStore.getInstance().getSecretUrl();
        } else if (TextUtils.equals(title, getProtocolTitle("protocol_children"))) {//儿童信息保护政策
            return PrefsStore.getInstance().getOwnChildrenUrl();
        } else if (TextUtils.equals(title, getProtocolTitle("protocol_youth"))) {//青少年保护政策
            return PrefsStore.getInstance().getOwnYouthUrl();
        } else if (TextUtils.equals(title, getProtocolTitle("protocol_system_permission"))) {//系统权限
            return PrefsStore.getInstance().getSystemPermissionUrl();
        } else if (TextUtils.equals(title, getProtocolTitle("protocol_third"))) {//第三方信息共享清单
            return PrefsStore.getInstance().getOwnThirdSdkUrl();
        } else {
            return "";
        }
    }

    public final void setupContent() {
        CharSequence msg = buildMessage();
        String disagreeText = getDisagreeText();
        String agreeText = getAgreeText();

        contentView.setText(msg);
        // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight hides the pressed-link box.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.parseColor("#00000000"));
        disagreeButton.setText(disagreeText);
        agreeButton.setText(agreeText);
    }

    public final CharSequence buildMessage() {
        // Arguments are positional: app label, then the user, privacy, permission, third-party,
        // children and youth texts. The format resource's placeholders map to them in this order.
        String message = String.format(
                getContext().getString(R.string.agree_protocol_message),
                DeviceInfoUtils2.getAppLabel(getContext()),//XXX APP
                userProtocolText,//用户协议
                privacyProtocolText,//隐私政策
                systemPermissionText,//应用权限
                thirdPartyText,//第三方信息共享清单
                childrenProtocolText,
                youthProtocolText
        );
        return buildSpannable(message);
    }

    public final CharSequence buildSpannable(String msg) {
        SpannableString sp = new SpannableString(msg);
        linkProtocol(sp, msg, userProtocolText);//用户协议
        linkProtocol(sp, msg, privacyProtocolText);//隐私政策
        linkProtocol(sp, msg, systemPermissionText);//应用权限
        linkProtocol(sp, msg, thirdPartyText);//第三方信息共享清单
        linkProtocol(sp, msg, childrenProtocolText);
        linkProtocol(sp, msg, youthProtocolText);
        return sp;
    }


    /**
     * Styles and links only the first occurrence of protocol, which must appear in msg because
     * indexOf gives -1 otherwise. Example: a 3-char "《X》" at index 10 spans 10 to 13, end
     * exclusive.
     */
    public final void linkProtocol(SpannableString sp, String msg, String protocol) {
        int start = msg.indexOf(protocol);
        int end = start + protocol.length();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF418CF5"));
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#00000000"));
        ProtocolSpan protocolSpan = new ProtocolSpan(protocol);
        sp.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(backgroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(protocolSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The URL is resolved from the title, so title must be one of getProtocolTitle's values.
     */
    public static void openProtocol(Context context, String title) {
        openProtocolPage(context, getProtocolUrl(title), title);
    }

    /**
     * Adds the app name and company names, URL-encoded as UTF-8, plus the current time in
     * milliseconds. Any exception is logged and the page is not opened.
     */
    public static void openProtocolPage(Context context, String url, String title) {
        try {
            url = TextFormatUtils.replaceParam(url, "appname", URLEncoder.encode(AppState.getAppName(context), "utf-8"));
            url = TextFormatUtils.replaceParam(url, "company", URLEncoder.encode(AppInfoUtil.getCompanyName(context), "utf-8"));
            url = TextFormatUtils.replaceParam(url, "companyl", URLEncoder.encode(AppInfoUtil.getCompanyFullName(context), "utf-8"));
            url = TextFormatUtils.replaceParam(url, "time", System.currentTimeMillis() + "");
            CenterDetailActivity.show(context, url, title, ProtocolDialog.class.getName());
            IssActivity.showActivity(context);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }

    }

    @Override
    public void onBackPressed() {
        // 系统返回键不关闭对话框
    }

    public class ProtocolSpan extends ClickableSpan {

        public String linkText;

        public ProtocolSpan(String text) {
            linkText = text;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View widget) {
            // Matched by the bracketed text, so two protocols with the same title would both open
            // the first.
            if (TextUtils.equals(userProtocolText, linkText)) {
                openProtocol(activity, getProtocolTitle("protocol_user"));
            } else if (TextUtils.equals(privacyProtocolText, linkText)) {
                openProtocol(activity, getProtocolTitle("protocol_private"));
            } else if (TextUtils.equals(systemPermissionText, linkText)) {
                openProtocol(activity, getProtocolTitle("protocol_system_permission"));
            } else if (TextUtils.equals(thirdPartyText, linkText)) {
                openProtocol(activity, getProtocolTitle("protocol_third"));
            } else if (TextUtils.equals(childrenProtocolText, linkText)) {
                openProtocol(activity, getProtocolTitle("protocol_children"));
            } else if (TextUtils.equals(youthProtocolText, linkText)) {
                openProtocol(activity, getProtocolTitle("protocol_youth"));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        /**
         * The default link styling is skipped, so there is no underline and the colour stays as
         * set by the ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    public final String getDisagreeText() {
        return "不同意";
    }

    public final String getAgreeText() {
        return "已阅读并同意";
    }

    public final void exitApp() {
        // Without an activity, disagreeing only closes the dialog.
        if (activity == null) {
            return;
        }
        PayAvailability.resetPayState(activity);
        ReaderLauncher.exitApp(activity, true);
    }

    @Override
    public void show() {
        // Repeat calls while showing neither re-show the dialog nor rewrite the flag.
        if(isShowing()){
            return;
        }
        super.show();
        PrefsStore.getInstance().putBoolean("is_show_agree_use_protocol", true);
    }

    public final void onDisagree() {
        // Dismissing clears the instance through onDismiss before the app is left.
        dismiss();
        exitApp();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        instance = null;
    }
    public final void reportGrant(String eventName, String type) {
        // type comes before eventName in this argument list.
        StatisticsManager.getInstance().logEvent("sj", "2", "grant_dialog", "协议弹窗", "0", type, eventName,
                "0", "0", "", "0", "",
                TimeUtils.getCurrentTime());

    }

}
