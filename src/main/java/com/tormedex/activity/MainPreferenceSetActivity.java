/*
 * Shows the preference selection list and, on confirmation, a recommended-books dialog, acting as
 * the view side of PreferenceSetPresenter. initData reads the "sid" extra, creates the presenter,
 * builds the RecyclerView around an adapter that also holds the presenter, and asks the presenter
 * to load the list. The presenter then answers through the PreferenceSetView callbacks for
 * progress, data, failure and recommendations. The confirm button asks for recommendations only
 * when something is selected, and logs the selected ids either way.
 */
package com.tormedex.activity;

import preference.PreferenceSetAdapter;

import app.comic.select.PreferenceSetView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter.PreferenceSetPresenter;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.PreferenceSetBeanInfo;
import com.tormedex.bean.PreferenceSetRecommendInfo;
import com.tormedex.event.EventMessage;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.dialog.PreferenceAddShelfDialog;

import app.widget.ToastUtils;

import app.analytics.StatisticsManager;

/**
 * 偏好设置首页
 *
 */
public class MainPreferenceSetActivity extends AbsSkinActivity implements PreferenceSetView, View.OnClickListener {

    private static final String TAG = "MainPreferenceSetActivity";
    private RecyclerView mRecyclerView;
    private PreferenceSetPresenter mPresenter;
    private PreferenceSetAdapter mAdapter;
    private DianZhongCommonTitle mCommonTitle;
    private RelativeLayout progressbar;
    private DianzhongDefaultView defaultviewNonet;
    /**
     * Value of the "sid" extra, null without one; it is used for the first load and for every
     * retry.
     */
    private String sid;
    /**
     * Created on first use and then reused, so repeated recommendations refresh one dialog rather
     * than stacking new ones.
     */
    private PreferenceAddShelfDialog mSetDialog;
    private PreferenceSetBeanInfo info;
    private TextView mOk;
    /**
     * Time of the last accepted confirm tap, used for the 300 ms debounce.
     */
    private long lastClickTime = 0;

    @Override
    public String getTagName() {
        return TAG;
    }

    //初始化recyclerView
    private void initRecycler() {
        // Must run after mPresenter is set, because the adapter below is built with it.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext());
        virtualLayoutManager.setEnableMarginOverlapping(true);
        mRecyclerView.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // View type 10001 keeps at most 2 recycled holders and type 10002 at most 12; other types
        // keep the pool's default.
        viewPool.setMaxRecycledViews(10001, 2);
        viewPool.setMaxRecycledViews(10002, 12);
        mRecyclerView.setRecycledViewPool(viewPool);
        mAdapter = new PreferenceSetAdapter(virtualLayoutManager, true, getContext(), mPresenter);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Starts this screen with sid stored as its "sid" extra.
     */
    public static void launch(Context context, String sid) {
        Intent intent = new Intent();
        intent.setClass(context, MainPreferenceSetActivity.class);

        intent.putExtra("sid", sid);
        context.startActivity(intent);
    }

    /**
     * Puts the new book list into the single dialog and shows the dialog only if it is hidden, so
     * a second result while it is open just updates the books. recommendInfo must not be null.
     */
    @Override
    public void bindDialogData(PreferenceSetRecommendInfo recommendInfo) {
        if (mSetDialog == null) {
            mSetDialog = new PreferenceAddShelfDialog(this);
        }
        mSetDialog.setBooks(recommendInfo.bookList);
        if (!mSetDialog.isShowing()) {
            mSetDialog.show();
        }
    }

    @Override
    public void bindListData(PreferenceSetBeanInfo beanInfo) {
        // A successful load hides the no-network view that setLoadFail may have shown.
        defaultviewNonet.setVisibility(View.GONE);
        beanInfo.getBoyItemBeans();
        beanInfo.getGirlItemBeans();
        mAdapter.setPreferenceInfo(beanInfo);
    }

    @Override
    public void dismissProgress() {

        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            sid = getIntent().getStringExtra("sid");
        }
        // The presenter comes first because initRecycler hands it to the adapter; the load below
        // reports back through this activity's PreferenceSetView methods.
        mPresenter = new PreferenceSetPresenter(this);
        initRecycler();
        mPresenter.loadPreferenceSetInfo(sid);
    }

    @Override
    public void initView() {
        mCommonTitle = findViewById(R.id.activity_preference_set_title);
        mRecyclerView = findViewById(R.id.activity_preference_set_content);
        defaultviewNonet = findViewById(R.id.defaultview_nonet);

        progressbar = findViewById(R.id.progressbar);
        // The list stays visible behind the transparent progress view.
        progressbar.setBackgroundColor(Color.TRANSPARENT);
        mOk = findViewById(R.id.activity_preference_set_tv_ok);
        mCommonTitle.setLeftBackImage(R.mipmap.ic_back_black);
        mCommonTitle.setTitle(0xff222222);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_set);
    }

    @Override
    public void onDestroy() {
        // Cancels presenter requests before the activity is torn down, so late results are not
        // bound to dead views.
        if (mPresenter != null) {
            mPresenter.cancelRequests();
        }
        super.onDestroy();

    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
    }


    @Override
    public void setListener() {

        defaultviewNonet.setOperClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Retry reloads with the same sid as the first load.
                mPresenter.loadPreferenceSetInfo(sid);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mOk.setOnClickListener(this);

    }

    @Override
    public void setLoadFail() {

        // Switches the placeholder to its no-network state with the retry control visible.
        defaultviewNonet.setVisibility(View.VISIBLE);
        defaultviewNonet.setOprateTypeState(View.VISIBLE);
        defaultviewNonet.setImageviewMark(R.drawable.no_wifi);
        defaultviewNonet.settextViewTitle(getString(R.string.str_view_nodata_no_network));
    }

    @Override
    public void showLoadProgresss() {

        progressbar.setVisibility(View.VISIBLE);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.activity_preference_set_tv_ok) {
            // Needs a presenter and more than 300 ms since the last accepted tap. Faster taps are
            // dropped entirely, including their statistics event.
            if (mPresenter != null && System.currentTimeMillis() - lastClickTime > 300) {
                lastClickTime = System.currentTimeMillis();
                // With nothing selected no request is made, and a hint toast is shown instead.
                if (mPresenter.getSelectedCount() > 0) {
                    mPresenter.loadRecommendInfo();
                } else {
                    ToastUtils.showShortGravity("请选择您的偏好，在开始推荐");
                }
                // The event is logged whether or not anything was selected, and carries the ids
                // from joinItemIds.
                HashMap<String, String> mapExt = new HashMap<>();
                mapExt.put("selectIds", mPresenter.joinItemIds());
                StatisticsManager.getInstance().logEvent("shelf_phsz", "qr", "-1", mapExt, "");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
