/*
 * Shows a sign-in button on the shelf. A click always logs a custom event first and then needs a
 * stored user id: without one it shows a login toast and stops. Otherwise it logs a count and
 * opens CenterDetailActivity with the ad config URL, a fixed title and a "priMap" HashMap. It then
 * calls IssActivity.showActivity. The constructor runs initViews, initData and initClickListener
 * in that order, because the listener needs the button that initViews finds.
 */
package com.tormedex.view.shelf;

import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import app.core.StatisticsHelper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.activity.CenterDetailActivity;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.reader.ApiUrls;

import java.util.HashMap;

import app.analytics.StatisticsManager;

import app.widget.ToastUtils;

/**
 * 签到
 */
public class ShelfSignInView extends RelativeLayout {

    public Button signInButton;

    public ShelfSignInView(Context context) {
        super(context);
        initViews();
        initData();
        initClickListener();
    }


    public final void initClickListener() {
        signInButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // 签到的自定义标签上报
                StatisticsManager.getInstance().logEvent("sj", "qd", null, null, null);

                // A null or empty user id counts as not logged in.
                if (TextUtils.isEmpty(PrefsStore.initInstance(getContext()).getUserId())) {
                    ToastUtils.showShortGravity("您还没登录，请先登录");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                StatisticsHelper.logEventCount(getContext(), "b_shelf_sign", null, 1L);
                Intent intent = new Intent(getContext(), CenterDetailActivity.class);
                intent.putExtra("url", ApiUrls.getAdConfigUrl());
                intent.putExtra("notiTitle","签到");
                // The HashMap is passed as a Serializable extra under "priMap", with the value
                // from getEmptyOaid stored under the "phoneNum" key.
                HashMap<String, String> params = new HashMap<>();
                String emptyOaid = DeviceInfoUtils2.getEmptyOaid(getContext());
                params.put("phoneNum", emptyOaid);
                intent.putExtra("priMap", params);
                getContext().startActivity(intent);
                // Runs right after startActivity, on the same context.
                IssActivity.showActivity(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public final void initViews() {
        // Two-argument inflate with a non-null root attaches the layout to this view and returns
        // this view, so the lookups search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_shelf_sign_in, this);
        TextView title = view.findViewById(R.id.textView_sign_title);
        signInButton = view.findViewById(R.id.button_sign_in);
    }

    /**
     * 初始化数据
     */
    public final void initData() {

    }

}
