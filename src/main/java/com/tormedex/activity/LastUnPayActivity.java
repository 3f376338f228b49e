package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.LastUnPayInfo;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.view.DianZhongCommonTitle;

import app.comic.select.UnpaidInfoView;
import app.http.TaskRunner;
import app.reader.BookApi;

/**
 * The last recharge the user left unpaid, as a push names it or the server tells it; the user can recharge
 * again from here.
 */
public class LastUnPayActivity extends AbsSkinActivity implements UnpaidInfoView {
    public static final String TAG = "LastUnPayActivity";
    private DianZhongCommonTitle title;
    private TextView titleView;
    private TextView contentView;
    private View loadingView;
    private TextView rechargeView;

    public static void launch(Context context) {
        launch(context, null, null, null, null);
    }

    public static void launch(Context context, String pushId, String pushType, String pushTitle, String pushContent) {
        Intent intent = new Intent(context, LastUnPayActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("push_id", pushId);
        intent.putExtra("push_type", pushType);
        intent.putExtra("push_title", pushTitle);
        intent.putExtra("push_content", pushContent);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_unpay);
    }

    @Override
    public void initView() {
        super.initView();
        title = findViewById(R.id.dzCommonTitle);
        titleView = findViewById(R.id.tv_unpay_title);
        contentView = findViewById(R.id.tv_unpay_content);
        loadingView = findViewById(R.id.loading_unpay);
        rechargeView = findViewById(R.id.tv_unpay_recharge);
        title.setTitle(getString(R.string.last_unpay_title));
    }

    @Override
    public void initData() {
        super.initData();
        String pushTitle = getIntent().getStringExtra("push_title");
        titleView.setText(TextUtils.isEmpty(pushTitle) ? getString(R.string.last_unpay_default) : pushTitle);
        contentView.setText(getIntent().getStringExtra("push_content"));
        showLoading();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                LastUnPayInfo info = null;
                try {
                    info = BookApi.getInstance(LastUnPayActivity.this).getLastUnPay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final LastUnPayInfo result = info;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (result == null || !result.isSuccess()) {
                            loadFail();
                        } else {
                            returnLastUnPayInfo(result);
                        }
                    }
                });
            }
        });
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
        rechargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                RechargeListActivity.launch(LastUnPayActivity.this, getIntent().getStringExtra("push_id"));
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void loadFail() {
        if (TextUtils.isEmpty(contentView.getText())) {
            contentView.setText(R.string.common_network_invalid);
        }
    }

    @Override
    public void returnLastUnPayInfo(LastUnPayInfo lastUnPayInfo) {
        if (!TextUtils.isEmpty(lastUnPayInfo.getMsg())) {
            contentView.setText(lastUnPayInfo.getMsg());
        }
        if (TextUtils.isEmpty(lastUnPayInfo.orderNum)) {
            titleView.setVisibility(View.GONE);
            rechargeView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
