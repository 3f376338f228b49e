/*
 * A panel that shows up to eight benefit tiles in a four-column grid, a checkbox whose state
 * callers read through isChecked, and a button that opens the membership agreement page. setItems
 * feeds the tiles to the VipQyAdapter, and setVipPresenter passes the presenter to it so that tile
 * clicks work. The agreement URL is read from stored preferences, and the app name, company names
 * and current time are filled in before CenterDetailActivity is started.
 */
package com.tormedex.view.vip;

import app.core.PrefsStore;
import app.core.AppInfoUtil;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.VipPresenter2;

import app.config.AppState;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.VipQyInfo;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLEncoder;
import java.util.ArrayList;

import util.TextFormatUtils;

public class VipQyViewNewStyle extends LinearLayout implements View.OnClickListener {

    public RecyclerView recyclerView;
    public Context context;
    public CheckBox checkBox;
    public TextView moreButton;
    public VipQyAdapter adapter;

    public VipQyViewNewStyle(Context context) {
        this(context, null);
    }

    public VipQyViewNewStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        initExtra();
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View view = LayoutInflater.from(context).inflate(2131493950, this);
        recyclerView =  view.findViewById(2131298000);
        // With four columns, the cap of eight tiles gives at most two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // The adapter is created during construction, so the null check in setVipPresenter passes
        // for any constructed panel.
        adapter = new VipQyAdapter(context);
        recyclerView.setAdapter(adapter);



        checkBox = view.findViewById(2131296521);
        moreButton = view.findViewById(2131299311);
        // This panel is the button's click listener, and onClick tells the source apart by
        // comparing references.
        moreButton.setOnClickListener(this);
    }

    public void setItems(ArrayList<VipQyInfo> qyInfos) {
        if (qyInfos == null || qyInfos.size() < 0) return;
        // Shows at most eight tiles. A list of 10 passes subList(0, 8), and a list of 5 passes
        // unchanged. addItems copies the entries, so the subList view is not kept.
        adapter.addItems(qyInfos.size() >= 8 ? qyInfos.subList(0,8):qyInfos);
    }

    public final void initData() {
    }

    public final void initExtra() {
    }

    public void setVipPresenter(VipPresenter2 presenter) {
        if (adapter != null) {
            adapter.setPresenter(presenter);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the more button opens the agreement; every click is still tracked below.
        if (v == moreButton) {
            openAgreement();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public final void openAgreement() {
        Intent intent = new Intent(context, CenterDetailActivity.class);
        String url = PrefsStore.initInstance(context).getMyVipUrl();
        try {
            // Each name is URL-encoded as UTF-8 before it replaces its named parameter. The time
            // parameter gets the current milliseconds as plain digits.
            url = TextFormatUtils.replaceParam(url, "appname", URLEncoder.encode(AppState.getAppName(context), "utf-8"));
            url = TextFormatUtils.replaceParam(url, "company", URLEncoder.encode(AppInfoUtil.getCompanyName(context), "utf-8"));
            url = TextFormatUtils.replaceParam(url, "companyl", URLEncoder.encode(AppInfoUtil.getCompanyFullName(context), "utf-8"));
            url = TextFormatUtils.replaceParam(url, "time", System.currentTimeMillis() + "");
        } catch (Exception e) {
            // If any step throws, the later replacements are skipped and the partly filled URL is
            // still opened.
            ALog.printStackTrace(e);
        }
        intent.putExtra("url", url);
        // The page title is passed as a fixed string next to the URL.
        intent.putExtra("notiTitle", "vip会员协议");
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }
}
