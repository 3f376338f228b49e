/*
 * Shows a centered dialog introducing a teenager mode, with agree, back and close actions.
 * initData fills a version line with the app label. It also turns two agreement titles inside the
 * content string into tappable AgreementSpan links, whose URLs come from PrefsStore. The agree
 * view opens TeenagerOpenActivity and dismisses, while back and close share one listener that only
 * dismisses. initView must run before initData, which uses the two text views it assigns.
 */
package com.tormedex.dialog;

import app.core.AgreementSpan;
import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormedex.activity.teenager.TeenagerOpenActivity;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TeenagerGuideDialog extends AbsDialog {

    public TextView versionText;
    public TextView contentText;


    /**
     * 构造函数
     *
     * @param context Context
     */
    public TeenagerGuideDialog(Context context) {
        super(context, R.style.Loadingdialog);
        setContentView(R.layout.dialog_teenager_guide);


        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();

            int w = DeviceInfoUtils2.getScreenWidth(getContext());
            // Uses 88% of the screen width, truncated to whole pixels: a 1080-pixel screen gives
            // 950.
            lp.width = (int) (0.88 * w);
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER_VERTICAL);
            window.setWindowAnimations(R.style.boxing_anim);
        }
    }

    @Override
    public void initData() {
        versionText.setText(String.format(mContext.getString(R.string.dialog_teen_version), DeviceInfoUtils2.getAppLabel(getContext())));
        String str = getContext().getString(R.string.dialog_teen_text_content);
        contentText.setText(buildLinkText(str));
        // LinkMovementMethod lets taps on the spans reach AgreementSpan; without it the links
        // would be colored text only.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // A fully transparent highlight hides the default press highlight on the tapped link.
        contentText.setHighlightColor(Color.parseColor("#00000000"));
    }

    @Override
    public void initView() {
        versionText = findViewById(R.id.tv_version);
        contentText = findViewById(R.id.tv_content);
    }

    /**
     * Each title is linked only at its first occurrence in str, and each carries its own URL from
     * preferences.
     */
    public final CharSequence buildLinkText(String str) {
        PrefsStore prefsStore = PrefsStore.getInstance();
        String str1 = "《青少年文明公约》";
        String str2 = "《儿童个人信息保护规则》";
        String agreement1 = prefsStore.getOwnYouthUrl();
        String agreement2 = prefsStore.getOwnChildrenUrl();
        SpannableString spannableString = new SpannableString(str);
        setLinkSpan(spannableString, str, str2, agreement2);
        setLinkSpan(spannableString, str, str1, agreement1);
        return spannableString;
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                TeenagerOpenActivity.launch(getContext());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        findViewById(R.id.imb_back).setOnClickListener(listener);
        findViewById(R.id.img_close).setOnClickListener(listener);
    }

    /**
     * Colors the first occurrence of temp in result, gives it a transparent background and makes
     * it clickable, spanning temp's length. If temp is absent, indexOf gives -1 and setSpan
     * rejects the negative start, so the content string must contain each title.
     */
    public final void setLinkSpan(SpannableString ss, String result, String temp, String url) {
        int start1 = result.indexOf(temp);
        int end = start1 + temp.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF418CF5"));
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#00000000"));
        AgreementSpan clickableSpan = new AgreementSpan(getContext(), temp, url);
        ss.setSpan(colorSpan, start1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(backgroundColorSpan, start1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan, start1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
