/*
 * Draws one privacy-settings row with a subtitle, a description, an optional divider and a status
 * label, set up from XML attributes. Taps on the status label or the right arrow open the system
 * app-details settings screen for this package. Taps elsewhere on the row open the privacy policy
 * in CenterDetailActivity, using a URL whose parameters are filled in at tap time. The owner
 * reports the current permission state through setOperTextStatus.
 */
package com.tormedex.view.person;

import app.config.AppState;
import app.core.AppInfoUtil;
import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import app.widget.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.melroro.R;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLEncoder;

import util.TextFormatUtils;

public class PersonYsView extends RelativeLayout implements View.OnClickListener {


    public Context context;

    public TextView statusText;
    public TextView subtitleText;
    public TextView descriptionText;
    public View divider;

    /**
     * Only a privacy-page open updates this, so settings taps are debounced against the last
     * privacy-page open, not against each other.
     */
    public long lastClickTime = 0;


    public PersonYsView(Context context) {
        this(context, null);
    }

    public PersonYsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        // Must follow initView, since it writes into the text views and divider found there.
        applyAttributes(attrs);
        init();
    }


    public final void init() {
    }


    public final void openAppSettings() {
        // Builds a "package:<name>" URI so the settings screen opens on this app's own details
        // page.
        Uri packageURI = Uri.parse("package:" + DeviceInfoUtils2.getPackageName(context));
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(packageURI);
        context.startActivity(intent);
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_personview_yingsi, this);
        statusText = view.findViewById(R.id.tv_operation_status);
        subtitleText = view.findViewById(R.id.tv_operation_title);
        descriptionText = view.findViewById(R.id.tv_operation_des);
        divider = view.findViewById(R.id.view_line);
        View view1 = view.findViewById(R.id.iv_operation_right);
        // The arrow and the status label get their own listener; taps anywhere else on the row
        // reach the row's listener set below and fall to the default branch.
        view1.setOnClickListener(this);

        statusText.setOnClickListener(this);
        setOnClickListener(this);
    }

    public final void applyAttributes(AttributeSet attrs) {
        // Views built in code get no attributes and keep the layout's own subtitle, description
        // and divider.
        if (attrs == null) {
            return;
        }
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PersonYsView, 0, 0);
        if (arr != null) {
            String title = arr.getString(R.styleable.PersonYsView_subtitle);
            subtitleText.setText(title);
            String des = arr.getString(R.styleable.PersonYsView_description);
            descriptionText.setText(des);
            // The divider shows unless the divide attribute is explicitly false.
            if (arr.getBoolean(R.styleable.PersonYsView_divide, true)) {
                divider.setVisibility(VISIBLE);
            } else {
                divider.setVisibility(GONE);
            }
            // The TypedArray is recycled only after all three attributes have been read.
            arr.recycle();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The check is a strict <, so a tap exactly 500 ms after the last privacy-page open is
        // handled and one at 499 ms is only tracked.
        if (currentTime - lastClickTime < 500) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_operation_status:
            case R.id.iv_operation_right:
                try {
                    // If starting the settings activity throws, a short toast is shown instead of
                    // letting the exception escape the click.
                    openAppSettings();
                } catch (Exception e) {
                    ToastUtils.showShortGravity("跳转权限页面失败，请稍候重试");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Returns early after tracking, so the tracking call at the end is not made twice
                // and lastClickTime is left unchanged.
                return;
            default:
                openPrivacyPage();
                lastClickTime = currentTime;
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void openPrivacyPage() {
        // With no context nothing opens, but the caller still records the tap time.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CenterDetailActivity.class);
        String url = PrefsStore.initInstance(AppState.getContext()).getSecretUrl();
        // Each value is URL-encoded as UTF-8 before substitution. If any step throws, the trace is
        // logged and the URL keeps the replacements already made.
        try {
            url = TextFormatUtils.replaceParam(url, "appname", URLEncoder.encode(AppState.getAppName(context), "utf-8"));
            url = TextFormatUtils.replaceParam(url, "company", URLEncoder.encode(AppInfoUtil.getCompanyName(context), "utf-8"));
            url = TextFormatUtils.replaceParam(url, "companyl", URLEncoder.encode(AppInfoUtil.getCompanyFullName(context), "utf-8"));
            // The time parameter is the current millisecond clock, set at each open and not
            // encoded.
            url = TextFormatUtils.replaceParam(url, "time", System.currentTimeMillis() + "");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        intent.putExtra("url", url);
        intent.putExtra("notiTitle", "隐私策略");
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    /**
     * Shows the open or closed label and sets the matching selected flag on the status text.
     */
    public void setOperTextStatus(boolean isOpen) {
        if (isOpen) {
            statusText.setText("已开启");
            statusText.setSelected(true);
        } else {
            statusText.setText("未开启");
            statusText.setSelected(false);
        }
    }
}
