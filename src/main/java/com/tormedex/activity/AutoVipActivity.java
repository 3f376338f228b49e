package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.VipOpenBeanInfo;
import com.tormedex.view.DianZhongCommonTitle;

import app.http.TaskRunner;
import app.reader.BookApi;
import app.widget.ToastUtils;

/**
 * An auto-renewed VIP plan: what it gives, and opening it, which the server grants or refuses.
 */
public class AutoVipActivity extends AbsSkinActivity {
    public static final String TAG = "AutoVipActivity";
    private DianZhongCommonTitle title;
    private TextView openView;
    private String planId;
    private String vipId;

    public static void launch(Activity activity, String planId, String vipId, String vipMsg) {
        Intent intent = new Intent(activity, AutoVipActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("vipId", vipId);
        intent.putExtra("vipMsg", vipMsg);
        activity.startActivity(intent);
        IssActivity.showActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_vip);
    }

    @Override
    public void initView() {
        super.initView();
        title = findViewById(R.id.dzCommonTitle);
        openView = findViewById(R.id.tv_auto_vip_open);
        title.setTitle(getString(R.string.auto_vip_title));
    }

    @Override
    public void initData() {
        super.initData();
        planId = getIntent().getStringExtra("planId");
        vipId = getIntent().getStringExtra("vipId");
        TextView msgView = findViewById(R.id.tv_auto_vip_msg);
        msgView.setText(getIntent().getStringExtra("vipMsg"));
    }

    @Override
    public void setListener() {
        super.setListener();
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openVip();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void openVip() {
        openView.setEnabled(false);
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                VipOpenBeanInfo info = null;
                try {
                    info = BookApi.getInstance(AutoVipActivity.this).getVipOpenByCode(planId, "", vipId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final VipOpenBeanInfo result = info;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openView.setEnabled(true);
                        boolean opened = result != null && result.isSuccess() && "1".equals(result.result);
                        String msg = result == null ? null : result.msg;
                        ToastUtils.showShortGravity(TextUtils.isEmpty(msg) ? getString(R.string.common_network_invalid) : msg);
                        if (opened) {
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
