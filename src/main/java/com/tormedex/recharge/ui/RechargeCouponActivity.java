/*
 * Shows the coupons passed in by the caller as a list and returns the user's choice through an
 * activity result. launch puts the coupon map and the currently chosen coupon into the intent.
 * initView builds the list, and initData reads the extras and either fills the list or shows the
 * empty view. Picking a row and pressing the title's back button both finish with result code
 * 1001, carrying the isUseCoupon and coupon extras.
 */
package com.tormedex.recharge.ui;

import app.comic.select.CouponSelectView;
import app.ui.adapter.CouponAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.recharge.RechargeCouponEmptyView;
import com.iss.app.IssActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import recharge.ui.TopSpacingDecoration;

/**
 * 选择优惠卷页面
 */
public class RechargeCouponActivity extends AbsSkinActivity implements CouponSelectView {
    private CouponAdapter adapter;
    private RecyclerView recyclerView;
    private RechargeCouponEmptyView rechargeCouponEmptyView;
    /**
     * The coupon that was selected when the page opened; it is returned unchanged if the user
     * leaves through the title's back button.
     */
    private CouponBean couponBean;
    /**
     * Time of the last accepted back click, used to ignore further clicks that come within 500 ms
     * of it.
     */
    private long lastClickTime = 0;

    /**
     * 跳转到RechargeCouponActivity
     */
    public static void launch(Activity activity, Map<String, List<CouponBean>> map, CouponBean bean, int requestCode) {
        Intent intent = new Intent(activity, RechargeCouponActivity.class);
        // The cast needs a Serializable map implementation such as HashMap; any other Map type
        // throws ClassCastException here.
        intent.putExtra("map", (Serializable) map);
        intent.putExtra("couponBean", bean);
        activity.startActivityForResult(intent, requestCode);
        IssActivity.showActivity(activity);
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            // Uses recyclerView from initView, so initView must already have run. A missing or
            // empty map shows the empty view instead of the list.
            Map<String, List<CouponBean>> map = (Map<String, List<CouponBean>>) intent.getSerializableExtra("map");
            if (map != null && map.size() > 0) {
                couponBean = (CouponBean) intent.getSerializableExtra("couponBean");
                // With no preselected coupon the adapter is given an empty id.
                String id = couponBean != null ? couponBean.id : "";
                adapter = new CouponAdapter(this, map, id, this);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                rechargeCouponEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = findViewById(R.id.recyclerview);
        rechargeCouponEmptyView = findViewById(R.id.couponEmptyView);
        recyclerView.addItemDecoration(new TopSpacingDecoration(DensityUtils.dpToPx(this, 16)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_coupon);
    }

    @Override
    public void selectCouponBean(CouponAdapter.CouponItem2 item) {
        Intent intent = new Intent();
        if (item.type == 2) {
            // 选择了不使用
            intent.putExtra("isUseCoupon", false);
        } else {
            // 选择了优惠卷
            intent.putExtra("isUseCoupon", true);
        }
        // The item's coupon is sent in both cases, so the caller reads isUseCoupon to decide
        // whether to apply it.
        intent.putExtra("coupon", item.coupon);
        setResult(1001, intent);
        finish();
    }

    @Override
    public void setListener() {
        super.setListener();
        DianZhongCommonTitle titleTextView;
        titleTextView = findViewById(R.id.dzCommonTitle);
        titleTextView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click at 1000 ms is accepted, but one at 1300 ms is dropped because only 300
                // ms have passed, so setResult and finish run once.
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    lastClickTime = System.currentTimeMillis();
                    Intent intent = new Intent();
                    // Leaving this way keeps the original selection: isUseCoupon is true exactly
                    // when a coupon was passed in.
                    if (couponBean == null) {
                        intent.putExtra("isUseCoupon", false);
                    } else {
                        intent.putExtra("isUseCoupon", true);
                    }
                    intent.putExtra("coupon", couponBean);
                    setResult(1001, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public String getTagName() {
        return "RechargeCouponActivity";
    }

}
